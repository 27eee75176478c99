package com.lorvelia.api;

import com.google.gson.reflect.TypeToken;
import com.lorvelia.api.entity.index.TIndexImageEntity;
import com.lorvelia.api.entity.index.TIndexResultData;
import com.lorvelia.api.network.ResultCallback;

/**
 * 首页接口
 */
public class IndexApi extends ApiClient {

	/** 加载闪屏页的首页图 */
	public void loadIndex(ResultCallback<TIndexResultData<TIndexImageEntity>> callback) {
		get(HOST + "index_image.php", new TypeToken<TIndexResultData<TIndexImageEntity>>() {
		}.getType(), callback);
	}
}
