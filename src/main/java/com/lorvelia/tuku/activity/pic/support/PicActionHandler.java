package com.lorvelia.tuku.activity.pic.support;

import com.lorvelia.api.entity.picture.TSinglePic;

/** What a picture viewer's collect button does with the picture on screen. */
public interface PicActionHandler {

	/** Collects it, or uncollects it when it is collected. */
	void onCollect(TSinglePic pic);
}
