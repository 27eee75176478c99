/*
 * Shows a paged list of subjects inside a pull-to-refresh view. When the host activity is created,
 * the fragment stores the host context and config and runs initBase, initLoader, then initViews.
 * initLoader pairs a PageLoader (fed by a data provider and a load callback) with an adapter built
 * on the loader's data list. initViews puts that adapter on the ListView and lets the loader's
 * scroll listener request further pages. Pull-to-refresh, reloadData and the first load all end in
 * pageLoader.refresh().
 */
package com.lorvelia.tuku.activity.subject;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.lorvelia.api.ApiClient;
import com.lorvelia.api.entity.knowledge.TSubject;
import com.lorvelia.tuku.R;
import com.lorvelia.tuku.activity.base.TBaseFragment;
import com.lorvelia.tuku.adapter.TSubjectAdapter;
import com.lorvelia.tuku.config.AppConfig;
import com.lorvelia.tuku.config.ConfigManager;
import com.lorvelia.tuku.data.paging.PageLoader;
import com.lorvelia.tuku.util.DensityUtil;
import com.lorvelia.tuku.view.OnRefreshListener;
import com.lorvelia.tuku.view.TRefreshView;

public class TSubjectFragment extends TBaseFragment implements OnRefreshListener {

	/**
	 * Host activity, assigned in onActivityCreated; it is null until then, so the adapter and
	 * footer must not be built earlier.
	 */
	Context context;

	private ListView listView;
	ApiClient api;
	TSubjectAdapter adapter;
	PageLoader<TSubject> pageLoader;
	TRefreshView refreshView;
	private AppConfig config;

	/**
	 * The adapter receives the list from getDataList and the loader then receives the adapter, so
	 * the list the loader fills is the one the adapter shows.
	 */
	private void initLoader() {
		this.api = new ApiClient();
		this.pageLoader = new PageLoader<TSubject>(new SubjectDataProvider(this),
				new SubjectLoadCallback(this));
		adapter = new TSubjectAdapter(context, this.pageLoader.getDataList());
		this.pageLoader.setAdapter(adapter);
	}

	private void initViews() {
		refreshView = (TRefreshView) getContentView()
				.findViewById(R.id.lay_list_refreshView);

		listView = (ListView) getContentView().findViewById(R.id.lstView);

		// Blank footer whose height is 12 dip, converted to pixels by DensityUtil for the host
		// context, so the last row is not flush with the bottom edge.
		View footer = new View(context);
		footer.setLayoutParams(new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, DensityUtil.dipToPx(12,
						getHostContext())));
		listView.addFooterView(footer);

		refreshView.setHeaderResources(R.drawable.icon_list_arrow,
				2131427362);
		// The refresh view is given the list it wraps and reports pulls back through onRefresh on
		// this fragment.
		refreshView.setShowView(listView);
		refreshView.setOnRefreshLister(this);

		// The loader's own scroll listener is installed so that scrolling near the end can trigger
		// the next page load.
		listView.setOnScrollListener(this.pageLoader.getScrollListener());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new SubjectItemClickListener(this));
		// Called last so the first load starts only after the adapter and all listeners are in
		// place.
		onRefresh();
	}

	@Override
	protected void reloadData() {
		super.reloadData();
		this.pageLoader.refresh();
	}

	@Override
	public void onRefresh() {
		this.pageLoader.refresh();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.lay_subject_fragment, container,
				false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		context = getHostActivity();
		config = ConfigManager.getInstance().getConfig();
		initBase();
		// Order matters: initViews reads pageLoader and adapter, so initLoader must run first.
		this.initLoader();
		this.initViews();
	}

}
