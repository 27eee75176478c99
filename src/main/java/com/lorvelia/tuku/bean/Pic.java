package com.lorvelia.tuku.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * One picture of a set (Xiaoguotu.pics), as the list endpoints send it.
 */
public class Pic implements Serializable {
	private static final long serialVersionUID = 1L;
	@Expose
	private String commentnumber;

	public String getCommentnumber() {
		return commentnumber;
	}
}
