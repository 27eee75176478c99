package com.lorvelia.tuku.base;

/**
 * Hears which tab of a TTabLayout was selected.
 */
public interface OnTabFetchListener {
    /**
     * Called with the position of the selected tab in its TTabLayout.
     */
    void onTabSelected(int index);
}
