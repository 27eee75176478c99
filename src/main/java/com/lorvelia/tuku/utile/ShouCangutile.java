package com.lorvelia.tuku.utile;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorvelia.tuku.bean.Recode;
import com.lorvelia.tuku.bean.SerchFilter;
import com.lorvelia.tuku.bean.Xiaoguotu;
import com.lorvelia.tuku.bean.ZhuanTi;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the favourite pictures and topics and the search records in preferences, as JSON lists.
 */
public class ShouCangutile {
	/**
	 * All three lists live in the "shoucang" file, each as one JSON string.
	 */
	private static final String PICS = "pics", ZHUANTIS = "zhuantis", RECODES = "recodes";
	private final SharedPreferences prefs;
	private final Gson gson = new Gson();

	public ShouCangutile(Context context) {
		prefs = context.getSharedPreferences("shoucang", Context.MODE_PRIVATE);
	}

	/** The favourite pictures, newest first. */
	public List<Xiaoguotu> get() {
		// Parsed afresh on each call. Changes to the returned list are kept only through the
		// methods below that write it back.
		return list(PICS, new TypeToken<List<Xiaoguotu>>() {
		}.getType());
	}

	/** Collects a picture, first in the list; one already kept stays where it is. */
	public void add(Xiaoguotu xiaoguotu) {
		List<Xiaoguotu> pics = get();
		// Pictures are told apart by file name, topics by id.
		if (find(pics, xiaoguotu) < 0) {
			pics.add(0, xiaoguotu);
			// The whole list is rewritten on each change. commit writes at once.
			prefs.edit().putString(PICS, gson.toJson(pics)).commit();
		}
	}

	public void deletexiaoguotu(Xiaoguotu xiaoguotu) {
		List<Xiaoguotu> pics = get();
		pics.remove(find(pics, xiaoguotu));
		prefs.edit().putString(PICS, gson.toJson(pics)).commit();
	}

	/** Stores the picture's new state (its comment count) in place of the kept one. */
	public void updatepic(Xiaoguotu xiaoguotu) {
		List<Xiaoguotu> pics = get();
		int i = find(pics, xiaoguotu);
		if (i >= 0) {
			pics.set(i, xiaoguotu);
			prefs.edit().putString(PICS, gson.toJson(pics)).commit();
		}
	}

	public boolean hascollectzhuti(ZhuanTi zhuanTi) {
		return findZhuanti(getZhuantis(), zhuanTi) >= 0;
	}

	public void addZhuanti(ZhuanTi zhuanTi) {
		List<ZhuanTi> zhuanTis = getZhuantis();
		if (findZhuanti(zhuanTis, zhuanTi) < 0) {
			zhuanTis.add(0, zhuanTi);
			prefs.edit().putString(ZHUANTIS, gson.toJson(zhuanTis)).commit();
		}
	}

	/** Counts a search: a record with the same parameter and value is counted up, else added. */
	public void addrecode(Recode recode) {
		List<Recode> recodes = recodes();
		Recode kept = null;
		for (Recode r : recodes) {
			// When several records match, the last one is counted up.
			if (r.type.equals(recode.type) && r.id.equals(recode.id)) {
				kept = r;
			}
		}
		if (kept == null) {
			recodes.add(recode);
		} else {
			// Adds the new record's count, not 1.
			kept.count += recode.count;
		}
		prefs.edit().putString(RECODES, gson.toJson(recodes)).commit();
	}

	/** The filter searched most often (parameter as name, value as id), for a guess at what the user likes. */
	public SerchFilter parselike() {
		Recode best = null;
		for (Recode r : recodes()) {
			// Strict > keeps the earliest of records with equal counts.
			if (best == null || r.count > best.count) {
				best = r;
			}
		}
		// With no records the result is type "j" with id 0. best.id must be an integer string, or
		// parseInt throws NumberFormatException.
		return best == null ? new SerchFilter(0, "j", "") : new SerchFilter(Integer.parseInt(best.id), best.type, "");
	}

	/** The favourite topics, newest first. */
	public List<ZhuanTi> getZhuantis() {
		return list(ZHUANTIS, new TypeToken<List<ZhuanTi>>() {
		}.getType());
	}

	private List<Recode> recodes() {
		return list(RECODES, new TypeToken<List<Recode>>() {
		}.getType());
	}

	private <T> List<T> list(String key, Type type) {
		// A missing key reads as "[]". A stored "null" parses to null and becomes an empty list.
		List<T> list = gson.fromJson(prefs.getString(key, "[]"), type);
		return list == null ? new ArrayList<T>() : list;
	}

	private static int find(List<Xiaoguotu> pics, Xiaoguotu xiaoguotu) {
		for (int i = 0; i < pics.size(); i++) {
			if (pics.get(i).getFilename().equals(xiaoguotu.getFilename())) {
				return i;
			}
		}
		return -1;
	}

	private static int findZhuanti(List<ZhuanTi> zhuanTis, ZhuanTi zhuanTi) {
		for (int i = 0; i < zhuanTis.size(); i++) {
			if (zhuanTis.get(i).getId().equals(zhuanTi.getId())) {
				return i;
			}
		}
		return -1;
	}
}
