/*
 * Holds one comment's author, text and time string, set once by the constructor and only read back
 * afterwards, since there are no setters.
 */
package com.lorvelia.tuku.bean;

/**
 * A comment: who wrote it, what and when.
 */
public class Comment {
	private String username;
	private String content;
	private String putime;

	public Comment(String username, String content, String putime) {
		this.username = username;
		this.content = content;
		this.putime = putime;
	}

	public String getUsername() {
		return username;
	}

	public String getContent() {
		return content;
	}

	public String getPutime() {
		return putime;
	}
}
