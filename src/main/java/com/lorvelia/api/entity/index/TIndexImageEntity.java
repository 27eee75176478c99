/*
 * Holds one image URL string, exposed only through a getter.
 */
package com.lorvelia.api.entity.index;

/**
 * 闪屏页的首页图
 */
public class TIndexImageEntity {

	private String imgurl;

	public String getImgurl() {
		return imgurl;
	}
}
