package com.lorvelia.tuku.util;

import android.content.Context;

import com.google.gson.Gson;
import com.lorvelia.api.entity.filter.TFilterCollection;
import com.lorvelia.tuku.R;

import java.io.InputStreamReader;

/**
 * The filter bar's lists (spaces, parts, colours, styles, house types, areas...), shipped with the app in
 * res/raw/filters.json and read once.
 */
public class FilterRepository {
	private static FilterRepository instance;
	private TFilterCollection filters;

	/**
	 * Synchronized, so two threads at start cannot make two instances.
	 */
	public static synchronized FilterRepository getInstance() {
		if (instance == null) {
			instance = new FilterRepository();
		}
		return instance;
	}

	/**
	 * Parsed on the first call only. Later calls return the same object whatever context they
	 * pass, so a change to it is seen by every caller.
	 */
	public synchronized TFilterCollection loadFilters(Context context) {
		if (filters == null) {
			filters = new Gson().fromJson(new InputStreamReader(
					context.getResources().openRawResource(R.raw.filters)), TFilterCollection.class);
		}
		return filters;
	}
}
