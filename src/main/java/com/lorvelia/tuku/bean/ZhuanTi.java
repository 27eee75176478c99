package com.lorvelia.tuku.bean;

import java.io.Serializable;

/**
 * A topic (a set of decoration cases): its id, title, cover picture and comment count.
 */
public class ZhuanTi implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private String title;
	private String pic;
	private String commentnumber;

	/**
	 * Every field but the comment count is fixed after construction.
	 */
	public ZhuanTi(String id, String title, String pic, String commentnumber) {
		this.id = id;
		this.title = title;
		this.pic = pic;
		this.commentnumber = commentnumber;
	}

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getPic() {
		return pic;
	}

	public String getCommentnumber() {
		return commentnumber;
	}

	/**
	 * The count is kept as text and is replaced whole.
	 */
	public void setCommentnumber(String commentnumber) {
		this.commentnumber = commentnumber;
	}
}
