/*
 * Keeps one lazily created fragment for each tab index 0 to 2. Each selection runs one transaction
 * that adds the chosen fragment if it is new, shows it and hides every other one already created.
 * Index 0 gets a TabFragment, 1 a CategoryFragment and 2 a TSubjectFragment.
 */
package com.lorvelia.tuku.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.lorvelia.tuku.activity.subject.TSubjectFragment;
import com.lorvelia.tuku.view.TTabLayout;

/**
 * Shows one tab's fragment in the main screen's container (the picture library, the categories, the subjects),
 * creating each on first use and hiding the others.
 */
class FragmentHelper implements TTabLayout.FragmentSelector {
    private final FragmentManager manager;
    private final int containerId;
    private final Fragment[] fragments = new Fragment[3];

    FragmentHelper(FragmentManager manager, int containerId) {
        this.manager = manager;
        this.containerId = containerId;
    }

    /**
     * Returns null for a tab that has not been selected yet.
     */
    Fragment getFragment(int index) {
        return fragments[index];
    }

    @Override
    public void selectFragment(int index) {
        FragmentTransaction transaction = manager.beginTransaction();
        if (fragments[index] == null) {
            fragments[index] = index == 0 ? new TabFragment() : index == 1 ? new CategoryFragment() : new TSubjectFragment();
            transaction.add(containerId, fragments[index]);
        }
        for (Fragment fragment : fragments) {
            if (fragment != null) {
                if (fragment == fragments[index]) {
                    transaction.show(fragment);
                } else {
                    transaction.hide(fragment);
                }
            }
        }
        // Runs synchronously, so the fragment is attached and shown when selectFragment returns,
        // and does not throw if the activity's state was already saved.
        transaction.commitNowAllowingStateLoss();
    }
}
