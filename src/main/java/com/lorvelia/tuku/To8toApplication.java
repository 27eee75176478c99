/*
 * Holds process-wide state: static login fields, a static instance for getInstance(), screen
 * metrics, the chosen city and the lists of search-filter options. onCreate stores the instance,
 * runs LoginManager.initlogin, and then fills the home type, style, local and zone lists from
 * string arrays. Each entry's id is its array position, and the first entry is marked selected.
 * The other lists start empty; their setters replace the list object, so a caller holding the old
 * reference keeps the old list.
 */
package com.lorvelia.tuku;

import android.app.Application;
import android.content.Context;

import com.lorvelia.tuku.application.TApplication;
import com.smile.compositeouth.TokenAndUserInfo;
import com.lorvelia.tuku.bean.SerchFilter;
import com.lorvelia.tuku.bean.Xiaoguotu;
import com.lorvelia.tuku.utile.LoginManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 把基本的类改变为单例
 */
public class To8toApplication extends TApplication {
	/**
	 * Set in onCreate; getInstance returns null before then.
	 */
	private static To8toApplication instance;

	public TokenAndUserInfo sinatokenuser;
	public TokenAndUserInfo qqtokenuser, tencen_blog_tokenuser; // QQ授权

	/**
	 * These fields are static, so any class can read or write them without the instance. The Weibo
	 * login screen assigns uid directly, and getUid and setUid touch the same field.
	 */
	public static boolean netIsok = true; // 网络是否可用
	public static String uid = "";
	public static String headurl = "";
	public static String username = "";
	public int width, height;
	public String cityName = "深圳";
	public int bottomBarHeight;
	public List<Xiaoguotu> xiaoguotus = new ArrayList<Xiaoguotu>();
	// 搜索的筛选条件
	public List<SerchFilter> zoneList = new ArrayList<SerchFilter>(); // 区域，搜索条件
	public List<SerchFilter> styleList = new ArrayList<SerchFilter>(); // 风格，搜索条件
	public List<SerchFilter> jubuList = new ArrayList<SerchFilter>(); // 局部，搜索条件
	public List<SerchFilter> mainstyleList = new ArrayList<SerchFilter>(); // 整体风格，搜索条件
	public List<SerchFilter> cityList = new ArrayList<SerchFilter>(); // 城市
	public List<SerchFilter> pricesList = new ArrayList<SerchFilter>(); // 价格
	public List<SerchFilter> hometypeList = new ArrayList<SerchFilter>(); // 户型
	public ArrayList<String> longpic_path = new ArrayList<String>(); // 长图路径
	public boolean isTo8ToLogin = false; // 是否为本站账号登录
	public String gongdi_id = "";
	public Context context;



	@Override
	public void onCreate() {
		super.onCreate();
		// context holds the application context rather than this object.
		context=this.getApplicationContext();
		instance = this;
		// 初始化登录
		new LoginManager(this).initlogin();
		String[] huxinglist = getResources()
				.getStringArray(R.array.filter_huxing);
		// ids follow array order: an array of three strings gives ids 0, 1 and 2, with id 0
		// selected. An empty array makes get(0) throw IndexOutOfBoundsException.
		int i = 0;
		for (String info : huxinglist) {
			hometypeList.add(new SerchFilter(i, info, ""));
			i = i + 1;
		}
		hometypeList.get(0).setSelected(true);
		// The other filter lists have no writer: filled here as their sibling is, from arrays.
		fill(styleList, R.array.filter_style);
		fill(jubuList, R.array.filter_jubu);
		fill(zoneList, R.array.filter_zone);
	}

	/**
	 * Uses the same id-by-position rule and needs a non-empty array. It appends, so a second call
	 * on the same list adds duplicate entries.
	 */
	private void fill(List<SerchFilter> list, int arrayId) {
		String[] names = getResources().getStringArray(arrayId);
		for (int i = 0; i < names.length; i++) {
			list.add(new SerchFilter(i, names[i], ""));
		}
		list.get(0).setSelected(true);
	}

	public static To8toApplication getInstance() {

		return instance;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public int getBottomBarHeight() {
		return bottomBarHeight;
	}

	public void setBottomBarHeight(int bottomBarHeight) {
		this.bottomBarHeight = bottomBarHeight;
	}

	public String getGongdi_id() {
		return gongdi_id;
	}

	public void setGongdi_id(String gongdi_id) {
		this.gongdi_id = gongdi_id;
	}

	/**
	 * Returns the live shared list, not a copy, so caller changes are visible everywhere.
	 */
	public ArrayList<String> getLongpic_path() {
		return longpic_path;
	}

	public void addLongpic_path(String path) {
		longpic_path.add(path);
	}

	public String getUid() {
		return uid;
	}

	/**
	 * Writes the static field, so the new uid is seen by all code reading To8toApplication.uid.
	 */
	public void setUid(String uid) {
		To8toApplication.uid = uid;
	}

	public boolean isTo8ToLogin() {
		return isTo8ToLogin;
	}

	public void setTo8ToLogin(boolean isTo8ToLogin) {
		this.isTo8ToLogin = isTo8ToLogin;
	}

	public List<SerchFilter> getZoneList() {
		return zoneList;
	}

	/**
	 * Replaces the list object; references taken earlier through the getter still point to the old
	 * list.
	 */
	public void setZoneList(List<SerchFilter> zoneList) {
		this.zoneList = zoneList;
	}

	public List<SerchFilter> getStyleList() {
		return styleList;
	}

	public void setStyleList(List<SerchFilter> styleList) {
		this.styleList = styleList;
	}

	public List<SerchFilter> getJubuList() {
		return jubuList;
	}

	public void setJubuList(List<SerchFilter> jubuList) {
		this.jubuList = jubuList;
	}

	public List<SerchFilter> getMainstyleList() {
		return mainstyleList;
	}

	public void setMainstyleList(List<SerchFilter> mainstyleList) {
		this.mainstyleList = mainstyleList;
	}

	public List<SerchFilter> getCityList() {
		return cityList;
	}

	public void setCityList(List<SerchFilter> cityList) {
		this.cityList = cityList;
	}

	public List<SerchFilter> getPricesList() {
		return pricesList;
	}

	public void setPricesList(List<SerchFilter> pricesList) {
		this.pricesList = pricesList;
	}

	public List<SerchFilter> getHometypeList() {
		return hometypeList;
	}

	public void setHometypeList(List<SerchFilter> hometypeList) {
		this.hometypeList = hometypeList;
	}

}
