package com.lorvelia.tuku.activity;

import com.lorvelia.api.entity.index.TIndexImageEntity;
import com.lorvelia.api.entity.index.TIndexResultData;
import com.lorvelia.api.network.ResultCallback;
import com.lorvelia.tuku.util.ImageLoader;

/**
 * Shows the index image that the server answers on the splash; without one the splash keeps its own.
 */
class IndexCallback implements ResultCallback<TIndexResultData<TIndexImageEntity>> {
	private final TIndexActivity activity;

	IndexCallback(TIndexActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(TIndexResultData<TIndexImageEntity> result) {
		if (result.getData() != null && result.getData().getImgurl() != null) {
			activity.indexImageUrl = result.getData().getImgurl();
			ImageLoader.load(activity.indexImageUrl, activity.splashImage);
		}
	}

	@Override
	public void onFailure(String message) {
	}
}
