/*
 * Static Taobao token state; enable is true while the current time is at most getoken_time plus
 * short_expires_in seconds converted to milliseconds.
 */
package com.smile.compositeouth;

public class TaoBaoToken {
	public static String access_token;
	public static String mobile_token;
	public static long short_expires_in;
	public static long re_expires_in;
	public static String refresh_token;
	public static long getoken_time;
	public static boolean enable() {

		long sum = getoken_time+short_expires_in*1000;
		long now = System.currentTimeMillis();
		if(now<=sum)
		return true;
		return false;
	}
}
