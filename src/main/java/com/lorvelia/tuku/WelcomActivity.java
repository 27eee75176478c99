/*
 * Shows a five-page swipeable welcome tour of full-screen images, left either by tapping the pager
 * or by swiping left on the last page. The activity fills a shared array of drawable ids, and the
 * adapter turns each id into one fragment. Each fragment's touch listener stores the press
 * position on the activity, then reads the activity's pager, flag and finishing state to decide
 * when to leave. The "isfirst" intent extra chooses whether leaving opens MainActivity or just
 * closes this screen.
 */
package com.lorvelia.tuku;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class WelcomActivity extends FragmentActivity {

	ViewPager mPager;
	MyAdapter mAdapter;
	/**
	 * Comes from the "isfirst" intent extra and is false when absent; when true, leaving opens
	 * MainActivity instead of returning to the caller.
	 */
	boolean isfirst;
	/**
	 * X of the latest press on any page, kept on the activity so every fragment's listener
	 * measures its swipe from the same field.
	 */
	private int downx;
	private int lastx;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		
		
		setContentView(R.layout.activity_welcom);

		mPager = (ViewPager) findViewById(R.id.pager);

		// The array field is initialised when the activity is constructed, so its five slots
		// already exist here. The adapter keeps this same array, so this order is the page order.
		resourcid[0] = R.drawable.android_1;
		resourcid[1] = R.drawable.android_2;
		resourcid[2] = R.drawable.android_3;
		resourcid[3] = R.drawable.android_4;
		resourcid[4] = R.drawable.android_5;
		mAdapter = new MyAdapter(getSupportFragmentManager(), resourcid);
		mPager.setAdapter(mAdapter);
		isfirst = getIntent().getBooleanExtra("isfirst", false);
		mPager.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isfirst) {
					Intent intent = new Intent(WelcomActivity.this,
							MainActivity.class);
					startActivity(intent);
				} else {
					finish();
				}
			}

		});

	}

	public class MyAdapter extends FragmentStatePagerAdapter {

		int[] resourcid;

		public MyAdapter(FragmentManager fm, int[] resourcid) {
			super(fm);
			this.resourcid = resourcid;
		}

		@Override
		public int getCount() {
			return resourcid.length;
		}

		@Override
		public Fragment getItem(int position) {
			return new WelcomFragment(resourcid[position]);

		}

	}

	int[] resourcid = new int[5];

	public static class WelcomFragment extends Fragment {

		private int mresid;

		// The fragment manager re-creates this page through the no-arg constructor after a
		// rotation or restore; the image id comes back from the arguments.
		public WelcomFragment() {
		}

		public WelcomFragment(int resid) {
			this.mresid = resid;
			Bundle args = new Bundle();
			args.putInt("resid", resid);
			setArguments(args);
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			final WelcomActivity activity = (WelcomActivity) getActivity();
			// Read back from the arguments rather than the field, so a page re-created by the
			// fragment manager still shows its image.
			mresid = getArguments().getInt("resid");
			ImageView imageView = new ImageView(getActivity());
			imageView.setImageResource(mresid);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageView.setClickable(true);
			imageView.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						activity.downx = (int) event.getX();
						break;
					case MotionEvent.ACTION_MOVE:
						int moveX = (int) (event.getX());
						// Leaves only on a leftward drag of more than 10 pixels on page index 4,
						// the last of five. For example, a press at x=300 moving to 285 gives -15
						// and triggers. The finishing check stops later move events from launching
						// again.
						if (moveX - activity.downx <-10 && activity.mPager.getCurrentItem() == 4 && !activity.isFinishing()) {
							if (activity.isfirst) {
								Intent intent = new Intent(activity,
										MainActivity.class);
								startActivity(intent);
								getActivity().overridePendingTransition(
										R.anim.alpha_fade_in,
										R.anim.alpha_fade_out);

							} else {
								activity.finish();
							}
							getActivity().finish();
						}
						Log.i("osme", "move:" + (moveX - activity.downx));
						break;
					}

					// Returning false leaves the event unconsumed, so the pager still scrolls.
					return false;
				}
			});
			return imageView;
		}

	}

}
