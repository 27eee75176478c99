/*
 * Main screen that either redirects to the splash screen or, when its intent carries the tag
 * extra, sets up a custom action bar, the tab layout and its fragments. The top bar's title and
 * two buttons are created in onCreate, then updated by onTabSelected and onClick. openWebPage
 * opens the push web page directly once a tagged main screen exists; otherwise it starts this
 * activity with extras that make onCreate open the page after setup. Back must be pressed twice
 * within two seconds to exit.
 */
package com.lorvelia.tuku.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import com.lorvelia.tuku.R;
import com.lorvelia.tuku.activity.TSettingActivity;
import com.lorvelia.tuku.activity.web.TPushWebActivity;
import com.lorvelia.tuku.base.OnTabFetchListener;
import com.lorvelia.tuku.base.TBaseActivity;
import com.lorvelia.tuku.helper.TabHelper;
import com.lorvelia.tuku.util.PageTracker;
import com.lorvelia.tuku.view.TTabLayout;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

public class TMainActivity extends TBaseActivity implements View.OnClickListener, OnTabFetchListener {

    private long lastBackPressTime = 0;

    /**
     * Static and set to true by a tagged onCreate; nothing here sets it back to false, so it lasts
     * for the rest of the process.
     */
    public static boolean isWebMode = false;
    private int viewMode;
    private TextView titleView;
    public ImageView viewModeButton;
    public ImageView filterButton;



    private FragmentHelper fragmentHelper;
    private TabHelper tabHelper;
    TTabLayout tabLayout;
    public View fragmentContainer;
    int selectedTab;

    private void setupTabListener() {
        tabLayout.getViewTreeObserver().addOnPreDrawListener(
                new TabPreDrawListener(this));
    }

    public static void openWebPage(Context activity, String title, String url) {
        // FLAG_ACTIVITY_NEW_TASK is used in both branches because the given Context need not be an
        // Activity.
        if (isWebMode)
            TPushWebActivity.startWithFlags(activity, title, url, Intent.FLAG_ACTIVITY_NEW_TASK);
        else {
            Intent intent = new Intent(activity, TMainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // tag sends onCreate into the setup branch, and isWeb with title and url makes it
            // start TPushWebActivity with them.
            intent.putExtra("tag", true);
            intent.putExtra("isWeb", true);
            intent.putExtra("title", title);
            intent.putExtra("url", url);
            activity.startActivity(intent);
        }
    }

    @Override
    public void onTabSelected(int index) {
        // Only indexes 0 to 2 are handled; any other index leaves the bar unchanged. Tab 0 shows
        // the mode and filter buttons and enables show/hide animation without forcing the bar
        // visible. Tabs 1 and 2 log an analytics event, show the bar and hide both buttons.
        if (index == 0) {
            setTitleText("装修图库");
            actionBar.setShowHideAnimationEnabled(true);
            viewModeButton.setVisibility(View.VISIBLE);
            filterButton.setVisibility(View.VISIBLE);
        } else if (index == 1) {
            MobclickAgent.onEvent(this, "tab_category");
            actionBar.setShowHideAnimationEnabled(false);
            actionBar.show();
            setTitleText("热门分类");
            viewModeButton.setVisibility(View.INVISIBLE);
            filterButton.setVisibility(View.INVISIBLE);
        } else if (index == 2) {
            MobclickAgent.onEvent(this, "tab_subject");
            actionBar.setShowHideAnimationEnabled(false);
            actionBar.show();
            setTitleText("专题");
            viewModeButton.setVisibility(View.INVISIBLE);
            filterButton.setVisibility(View.INVISIBLE);
        }
    }

    public void setTitleText(String text) {
        titleView.setText(text);
    }

    @Override
    public void initViews() {
        tabLayout = (TTabLayout) findView(R.id.tab_layout);
        setupTabListener();
        fragmentContainer = findViewById(R.id.fragment_container);
        // fragmentHelper must exist before the tab layout receives it and before onCreate calls
        // selectFragment.
        fragmentHelper = new FragmentHelper(getSupportFragmentManager(),
                R.id.fragment_container);
        tabLayout.setFragmentHelper(fragmentHelper);
        tabLayout.setOnFragmentFetchListener(this);
        tabHelper = new TabHelper(context, tabLayout);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onBackPressed() {
        // lastBackPressTime starts at 0, so the first press always shows the toast. For example,
        // presses at 10000 and 11500 ms differ by 1500, which is not over 2000, so the app exits.
        // A press at 12500 instead would differ by 2500 and only show the toast again.
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            lastBackPressTime = System.currentTimeMillis();
            showToast(R.string.press_again_to_exit);
        } else {
            // Called before System.exit(0) so the analytics agent runs before the process ends.
            MobclickAgent.onKillProcess(context);
            System.exit(0);
        }
    }

    public void onClick(View v) {
        if (v.getId() == R.id.image_view_mode) {
            TabFragment tabFragment = (TabFragment) fragmentHelper
                    .getFragment(0);
            // The button only reflects fragment 0's current mode: 1 shows the staggered-grid icon,
            // and any other value shows the grid icon.
            viewMode = tabFragment.getViewMode();
            if (viewMode == 1)
                viewModeButton.setImageResource(R.drawable.vector_index_staggered_grid);
            else
                viewModeButton.setImageResource(R.drawable.vector_index_grid);

        } else if (v.getId() == R.id.image_filter) {
            MobclickAgent.onEvent(this, "index_set");
            startActivity(new Intent(this, TSettingActivity.class));
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("osmd", "Man启动一次了");
        setContentView(R.layout.ui_activity_main);

        // The top bar is put into the action bar as its custom view and fills it.
        View topBar = LayoutInflater.from(this).inflate(R.layout.activity_main_top_bar, new LinearLayout(this), true);
        // These must be set before the tag branch below, since onTabSelected uses them.
        viewModeButton = ((ImageView) topBar.findViewById(R.id.image_view_mode));
        filterButton = ((ImageView) topBar.findViewById(R.id.image_filter));
        titleView = ((TextView) topBar.findViewById(R.id.text_action_bar_title));
        topBar.findViewById(R.id.image_view_mode).setOnClickListener(this);
        topBar.findViewById(R.id.image_filter).setOnClickListener(this);
        actionBar.setTitle("");
        actionBar.setCustomView(topBar);
        actionBar.setCustomView(topBar, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setHomeButtonEnabled(false);
        actionBar.setHomeAsUpIndicator(0);
        UmengUpdateAgent.update(this);
        // Without the tag extra, the activity starts TIndexActivity and finishes itself, so none
        // of the tab setup runs.
        if (getIntent().getBooleanExtra("tag", false)) {
            isWebMode = true;
            // initData does nothing here; initViews must run before selectFragment because it
            // creates fragmentHelper.
            initData();
            initViews();
            if (getIntent().hasExtra("isWeb"))
                TPushWebActivity.start(this,
                        getIntent().getStringExtra("title"),
                        getIntent().getStringExtra("url"));
            PageTracker.end(this);
            // Selects fragment 1, then 0, so both are created and fragment 0 is left showing.
            fragmentHelper.selectFragment(1);
            fragmentHelper.selectFragment(0);
        } else {
            Intent intent = new Intent();
            intent.setClass(this, TIndexActivity.class);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
    }

    protected void onResume() {
        super.onResume();
        JPushInterface.onResume(this);
    }

    protected void onDestroy() {
        super.onDestroy();
    }
}
