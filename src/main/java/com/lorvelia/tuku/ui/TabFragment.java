package com.lorvelia.tuku.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvelia.tuku.R;

/**
 * One tab's page of the main screen, shown under its name; the picture library's is shown in a view mode
 * (1: staggered grid, else grid).
 */
public class TabFragment extends Fragment {
    private int viewMode = 1;

    static TabFragment newInstance(int index) {
        TabFragment fragment = new TabFragment();
        Bundle args = new Bundle();
        args.putInt("index", index);
        fragment.setArguments(args);
        return fragment;
    }

    public int getViewMode() {
        return viewMode;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView page = new TextView(getActivity());
        page.setGravity(Gravity.CENTER);
        page.setText(getResources().getStringArray(R.array.main_tabs)[getArguments().getInt("index")]);
        return page;
    }
}
