package com.lorvelia.tuku.activity.pic;

import com.lorvelia.api.PictureApi;
import com.lorvelia.api.entity.picture.TPicParamter;
import com.lorvelia.api.entity.picture.TSinglePic;
import com.lorvelia.api.network.TDataResult;

import java.util.List;

/**
 * The single pictures loaded from the app server, shared by the picture list and the viewer.
 */
public class PicPreloader extends ServerPicSource<TSinglePic> {
	private static PicPreloader instance;

	public static synchronized PicPreloader getInstance() {
		if (instance == null) {
			instance = new PicPreloader();
		}
		return instance;
	}

	/** Drops what was loaded; the next getInstance() starts again. */
	public static synchronized void release() {
		instance = null;
	}

	@Override
	TDataResult<List<TSinglePic>> fetch(TPicParamter param) throws Exception {
		return new PictureApi().singlePics(param);
	}
}
