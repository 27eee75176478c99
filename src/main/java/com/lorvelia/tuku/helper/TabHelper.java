package com.lorvelia.tuku.helper;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.lorvelia.tuku.R;
import com.lorvelia.tuku.view.TTabLayout;

/**
 * Puts the main screen's three tabs (picture library, categories, subjects) into its tab row.
 */
public class TabHelper {
    public TabHelper(Context context, TTabLayout tabLayout) {
        // One centred TextView per entry, in array order. That order gives the tab indices that
        // FragmentHelper maps to fragments.
        for (String name : context.getResources().getStringArray(R.array.main_tabs)) {
            TextView tab = new TextView(context);
            tab.setText(name);
            tab.setGravity(Gravity.CENTER);
            tabLayout.addTab(tab);
        }
    }
}
