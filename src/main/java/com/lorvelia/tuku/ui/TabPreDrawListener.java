package com.lorvelia.tuku.ui;

import android.view.ViewTreeObserver;

/**
 * Once the tab row is laid out, selects the main screen's tab, so its title and buttons show.
 */
class TabPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    private final TMainActivity activity;

    TabPreDrawListener(TMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreDraw() {
        // Removed first so the tab is selected only once, at the first draw.
        activity.tabLayout.getViewTreeObserver().removeOnPreDrawListener(this);
        activity.tabLayout.selectTab(activity.selectedTab);
        // Returning true lets this draw go ahead.
        return true;
    }
}
