package com.lorvelia.tuku.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.ActionBar;

import com.lorvelia.tuku.activity.base.BaseActivity;

/**
 * Base of the later (ui) screens: the action bar and the screen's context at hand, views and data set up by each
 * screen, and toasts by string resource.
 */
public abstract class TBaseActivity extends BaseActivity {
    protected ActionBar actionBar;
    protected Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept as a field so helpers and inner classes can use the screen as its Context.
        context = this;
        // Null when the screen's theme has no action bar.
        actionBar = getSupportActionBar();
    }

    public abstract void initViews();

    public abstract void initData();

    public void showToast(int resId) {
        showToast(getString(resId));
    }
}
