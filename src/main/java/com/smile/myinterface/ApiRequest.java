package com.smile.myinterface;

import java.util.Map;

/**
 * api接口操作抽象类
 * */
public interface ApiRequest {

	/**
	 * 
	 * @param requestListener
	 *            添加一个回调接口实现类 在完成 api
	 * */

	public void doRequest(Map<String, String> map,
			RequestListener requestListener);

}
