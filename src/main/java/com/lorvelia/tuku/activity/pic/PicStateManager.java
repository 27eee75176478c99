package com.lorvelia.tuku.activity.pic;

import com.lorvelia.api.PictureApi;
import com.lorvelia.api.entity.picture.TMultiPic;
import com.lorvelia.api.entity.picture.TPicParamter;
import com.lorvelia.api.entity.picture.TSinglePic;
import com.lorvelia.api.network.TDataResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The picture sets loaded from the app server, shared by the set list and the viewer, which pages through the
 * pictures of all sets in a row (each knowing its place, its set's title and size).
 */
public class PicStateManager extends ServerPicSource<TMultiPic> {
	private static PicStateManager instance;

	/**
	 * Every picture of every loaded set, set after set, as the viewer's pages.
	 */
	private final List<TSinglePic> singlePics = new ArrayList<TSinglePic>();
	/**
	 * Keyed by old cid: a later set with the same cid replaces the earlier one here, while both
	 * sets' pictures stay in singlePics.
	 */
	private final HashMap<String, TMultiPic> multiPicMap = new HashMap<String, TMultiPic>();

	public static synchronized PicStateManager getInstance() {
		if (instance == null) {
			instance = new PicStateManager();
		}
		return instance;
	}

	/** Drops what was loaded; the next getInstance() starts again. */
	public static synchronized void clear() {
		instance = null;
	}

	public List<TSinglePic> getSinglePics() {
		return singlePics;
	}

	public HashMap<String, TMultiPic> getMultiPicMap() {
		return multiPicMap;
	}

	/** 风格、户型、面积、色系 */
	@Override
	void setFilter(TPicParamter param, String style, String homeType, String area, String color) {
		// Cleared with the data, so the viewer never mixes the pictures of two filters.
		singlePics.clear();
		multiPicMap.clear();
		param.setStyle(style);
		param.setHomeType(homeType);
		param.setArea(area);
		param.setColor(color);
	}

	@Override
	TDataResult<List<TMultiPic>> fetch(TPicParamter param) throws Exception {
		return new PictureApi().multiPics(param);
	}

	@Override
	void onPage(List<TMultiPic> page) {
		// Runs on the main thread, so singlePics and the map only change there.
		for (TMultiPic set : page) {
			List<TSinglePic> pics = set.getInfo();
			for (int i = 0; i < pics.size(); i++) {
				// Counts from 1: the third picture of a set of five gets index 3 and size 5.
				pics.get(i).setIndex(i + 1);
				pics.get(i).setTotalSize(pics.size());
				pics.get(i).setMultiTitle(set.getTitle());
				pics.get(i).setCid(set.getOldcid());
				pics.get(i).setMultiPic(set);
			}
			singlePics.addAll(pics);
			multiPicMap.put(set.getOldcid(), set);
		}
	}
}
