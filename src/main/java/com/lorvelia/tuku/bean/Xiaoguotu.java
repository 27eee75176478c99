package com.lorvelia.tuku.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A picture of the library as the list endpoints send it: its file path on the picture host, size, comment count
 * and, for a set, its pictures.
 */
public class Xiaoguotu implements Serializable {
	private static final long serialVersionUID = 1L;
	@Expose
	private String id;
	@Expose
	private String filename;
	/**
	 * width and height stay 0 when the response lacks them, so check them before using their
	 * ratio.
	 */
	@Expose
	private int width;
	@Expose
	private int height;
	@Expose
	private String commentnum;
	/**
	 * Starts as an empty list, so a picture built without a set has no pictures rather than null.
	 */
	@Expose
	private List<Pic> pics = new ArrayList<Pic>();

	public String getId() {
		return id;
	}

	public String getFilename() {
		return filename;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public String getCommentnum() {
		return commentnum;
	}

	/**
	 * The only setter; every other field is set only when the response is read.
	 */
	public void setCommentnum(String commentnum) {
		this.commentnum = commentnum;
	}

	public List<Pic> getPics() {
		return pics;
	}
}
