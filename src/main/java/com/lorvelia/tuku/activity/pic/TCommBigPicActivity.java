/*
 * Pages through images given in the "imageUrls" extra, accepted either as a String list or as a
 * Parcelable list, starting at "index". The adapter gets a tap listener, and the close area and
 * page changes have their own listeners. resetCurrentImageZoom finds the zoomable view of the page
 * at index and restores its default zoom.
 */
package com.lorvelia.tuku.activity.pic;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.RelativeLayout;

import com.polites.android.GestureImageView;
import com.lorvelia.tuku.R;
import com.lorvelia.tuku.activity.base.BaseAppActivity;
import com.lorvelia.tuku.util.DensityUtil;

import java.util.List;

/**
 *
 * 大图浏览(多张图片)
 */
public class TCommBigPicActivity extends BaseAppActivity {

    protected RelativeLayout rootLayout;
    private RelativeLayout closeArea;
    private List imageUrls;
    private com.lorvelia.tuku.adapter.BigPicPagerAdapter<?> pagerAdapter;
    private ViewPager viewPager;
    int index;
    /**
     * Finds the page view tagged "GestureImageView" plus index. If that page is not attached to
     * the pager, nothing happens.
     */
    final void resetCurrentImageZoom() {
        GestureImageView imageView = (GestureImageView) viewPager.findViewWithTag("GestureImageView" + index);
        if (imageView != null) {
            imageView.reset();
        }
    }

    public void initData() {
        index = getIntent().getIntExtra("index", 0);
        // Bundle returns null when the extra is missing or is not a String list, which leads to
        // the Parcelable lookup below.
        imageUrls = getIntent().getStringArrayListExtra("imageUrls");
        if (imageUrls==null) {
            imageUrls = getIntent().getParcelableArrayListExtra("imageUrls");
        }
        // finish only marks the activity to close; the adapter below is still built.
        if (imageUrls == null || imageUrls != null && imageUrls.size() == 0) {
            finish();
        }
        pagerAdapter = new com.lorvelia.tuku.adapter.BigPicPagerAdapter<>(this, imageUrls);
        pagerAdapter.setOnImageTapListener(new BigPicTapListener(this));

    }
    public void initViews() {
        rootLayout = (RelativeLayout) findView(R.id.rootLayout);
        closeArea = (RelativeLayout) findView(R.id.close_area);
        closeArea.setOnClickListener(new CloseAreaClickListener(this));
        viewPager = (ViewPager) findView(R.id.viewPager);
        viewPager.setAdapter(pagerAdapter);
        // Must follow setAdapter; ViewPager ignores setCurrentItem while it has no adapter.
        viewPager.setCurrentItem(index);
        // A 30 dp gap between pages, converted to pixels for the screen density.
        viewPager.setPageMargin(DensityUtil.dpToPx(30,getResources()));
        viewPager.setOnPageChangeListener(new BigPicPageChangeListener(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pic_comm_big_activity);
        initData();
        initViews();
    }
}
