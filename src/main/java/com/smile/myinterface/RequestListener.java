package com.smile.myinterface;

/**
 * 异步回调接口
 * */

public interface RequestListener {
	/**
	 * 判断回调成功
	 * */
	public void onSuccess(Object... params);

	/**
	 * 判断回调失败
	 * */
	public void onError(Object... params);

}
