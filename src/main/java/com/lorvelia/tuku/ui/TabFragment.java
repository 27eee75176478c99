package com.lorvelia.tuku.ui;

import com.lorvelia.tuku.activity.pic.TMultiPicFragment;

/**
 * The main screen's picture library tab: the app server's picture sets, as on the T main screen, shown in a view
 * mode (1: staggered grid, else grid).
 */
public class TabFragment extends TMultiPicFragment {
    /**
     * Starts at 1, the staggered grid, and nothing here changes it.
     */
    private int viewMode = 1;

    public int getViewMode() {
        return viewMode;
    }
}
