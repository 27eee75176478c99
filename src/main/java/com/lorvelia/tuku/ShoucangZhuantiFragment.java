/*
 * Lists the saved topics from ShouCangutile by title and opens ZhuanTiDetailActivity for a tapped
 * one, marked as fromshoucang. Each onResume rebuilds the list and the adapter together, so a
 * tap's position indexes datas in the same order as the titles shown.
 */
package com.lorvelia.tuku;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.lorvelia.tuku.bean.ZhuanTi;
import com.lorvelia.tuku.utile.ShouCangutile;

import java.util.ArrayList;
import java.util.List;

/**
 * The collections' second page: the favourite topics by title; a tap opens the topic as a favourite.
 */
public class ShoucangZhuantiFragment extends Fragment {
	/**
	 * Kept in step with the adapter's titles, because the click handler reads the topic at the
	 * tapped position.
	 */
	private final List<ZhuanTi> datas = new ArrayList<ZhuanTi>();
	private ArrayAdapter<String> adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ListView listView = new ListView(getActivity());
		adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(getActivity(), ZhuanTiDetailActivity.class);
				intent.putExtra("zhuanti", datas.get(position));
				intent.putExtra("fromshoucang", true);
				startActivity(intent);
			}
		});
		return listView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloading on every resume picks up topics that were added or removed while this page was
		// hidden.
		datas.clear();
		datas.addAll(new ShouCangutile(getActivity()).getZhuantis());
		adapter.clear();
		// Titles are added in the same order as datas, so position n in the list is datas.get(n).
		for (ZhuanTi zhuanTi : datas) {
			adapter.add(zhuanTi.getTitle());
		}
	}
}
