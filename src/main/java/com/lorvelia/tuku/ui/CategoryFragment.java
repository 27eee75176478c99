/*
 * Builds a plain ListView in code and asks ApiClient for the categories each time the view is
 * created. On the reply it fills the list with one two-line row per category group: the group's
 * type above, its category names below. A failed request is only logged, which leaves the list
 * empty.
 */
package com.lorvelia.tuku.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.lorvelia.api.ApiClient;
import com.lorvelia.api.network.ResultCallback;
import com.lorvelia.tuku.entity.TCategoryBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The main screen's categories tab: each category group of the app server, under its type, with its names.
 */
public class CategoryFragment extends Fragment implements ResultCallback<TCategoryBean> {
    private ListView listView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        listView = new ListView(inflater.getContext());
        // listView is assigned on the line above, so the reply always finds a list to fill; a
        // recreated view starts a fresh request.
        new ApiClient().loadCategories(this);
        return listView;
    }

    @Override
    public void onSuccess(TCategoryBean result) {
        List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
        // Expects getData() to be non-null; an empty list gives an empty ListView.
        for (TCategoryBean.DataEntity group : result.getData()) {
            Map<String, String> row = new HashMap<String, String>();
            row.put("type", group.getType());
            // For names a, b and c the second line reads "a  b  c", two spaces between names.
            row.put("category", TextUtils.join("  ", group.getCategory()));
            rows.add(row);
        }
        // The keys "type" and "category" map in order to text1 and text2 of the platform's
        // two-line item layout.
        listView.setAdapter(new SimpleAdapter(listView.getContext(), rows, android.R.layout.simple_list_item_2,
                new String[] { "type", "category" }, new int[] { android.R.id.text1, android.R.id.text2 }));
    }

    @Override
    public void onFailure(String message) {
        Log.w("CategoryFragment", "no categories: " + message);
    }
}
