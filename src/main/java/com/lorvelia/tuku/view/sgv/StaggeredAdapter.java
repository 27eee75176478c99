/*
 * Base adapter for picture grids. Subclasses supply each item's image URL and title, and getView
 * builds a fresh vertical item for every position: an image loaded through ImageLoader, then a
 * title row only when the title is non-empty. Taps and long presses go by position to listeners
 * that can be set at any time, because the click handlers read the fields only when they fire.
 */
package com.lorvelia.tuku.view.sgv;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvelia.tuku.activity.pic.support.OnPicClickListener;
import com.lorvelia.tuku.util.ImageLoader;

import java.util.List;

/**
 * The items of a picture grid: each one's image (fetched by its URL) over its title, if it has one. A tap and a
 * long press go to the listeners by position.
 */
public abstract class StaggeredAdapter<T> extends BaseAdapter {
	protected final Context context;
	protected final List<T> list;
	private OnPicClickListener onPicClickListener;
	private AdapterView.OnItemLongClickListener onItemLongClickListener;

	protected StaggeredAdapter(Context context, List<T> list) {
		this.context = context;
		this.list = list;
	}

	/**
	 * May return null, in which case the image view is left blank.
	 */
	protected abstract String getImageUrl(T item);

	/**
	 * Null or empty means no title row is added.
	 */
	protected abstract String getTitle(T item);

	public void setOnPicClickListener(OnPicClickListener listener) {
		this.onPicClickListener = listener;
	}

	public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener listener) {
		this.onItemLongClickListener = listener;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public T getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, and the long-press handler passes the same value.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// convertView is ignored, so every call builds a new item; StaggeredGridView passes null
		// for it anyway.
		LinearLayout item = new LinearLayout(context);
		item.setOrientation(LinearLayout.VERTICAL);
		ImageView image = new ImageView(context);
		image.setAdjustViewBounds(true);
		item.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		String url = getImageUrl(list.get(position));
		if (url != null) {
			ImageLoader.load(url, image);
		}
		String title = getTitle(list.get(position));
		if (title != null && title.length() > 0) {
			TextView titleView = new TextView(context);
			titleView.setText(title);
			item.addView(titleView);
		}
		item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onPicClickListener != null) {
					onPicClickListener.onPicClick(position);
				}
			}
		});
		item.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// There is no AdapterView here, so the parent argument is null and the position is
				// passed as both position and id. With no listener set, this returns false and the
				// press is not consumed.
				return onItemLongClickListener != null
						&& onItemLongClickListener.onItemLongClick(null, v, position, position);
			}
		});
		return item;
	}
}
