package com.lorvelia.tuku.utile;

import android.os.Environment;

/**
 * The older screens' settings: the app server's endpoints, the share types, the QQ app id, the picture cache on the
 * SD card and the screen size that the picture screens measure.
 */
public class Confing {
	public static final String SITE = "http://www.gallery-app.example/mobileapp/";
	public static final String Login = "http://homesite.example/mobileapp/login.php";
	public static final String qq_login_to8to = "http://homesite.example/mobileapp/ask_model.php";
	public static final String getImgs = SITE + "wallpaper.php";
	public static final String getcomment_anli = SITE + "comment.php?action=list&type=anli";
	public static final String addcomment_anli = SITE + "comment.php?action=add&type=anli";
	public static final String getzhuanticomment = SITE + "comment.php?action=list&type=zhuanti";
	public static final String addcomment_zhuanti = SITE + "comment.php?action=add&type=zhuanti";
	public static final String getzhuanti = SITE + "zhuanti.php?action=list";
	public static final String appurl = SITE + "moreapp.php";
	public static final String QQ_APPID = "YOUR_QQ_APP_ID";
	public static final String SHARE_TYPE = "type";
	public static final int SHARE_TYPE_QQ = 1;
	public static final int SHARE_TYPE_SINA = 2;
	/**
	 * Fixed when the class loads.
	 */
	public static final String to8to_cach = Environment.getExternalStorageDirectory().getPath() + "/tuku/cach";
	/**
	 * Not final: screens may overwrite these defaults with a measured size.
	 */
	public static int screenwith = 480;
	public static int screenheight = 800;
}
