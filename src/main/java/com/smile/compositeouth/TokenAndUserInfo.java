package com.smile.compositeouth;

import java.io.Serializable;

/**
 * The third-party user that the web sign-in hands back under "tokenuser": its token, when the token expires, its
 * open id on the platform, its name there and its uid on the site.
 */
public class TokenAndUserInfo implements Serializable {
	/**
	 * Kept fixed so serialized copies stay readable across compatible changes to the fields.
	 */
	private static final long serialVersionUID = 1L;
	private String access_token;
	/**
	 * Zero until set.
	 */
	private long expires_in;
	private String open_id;
	private String username;
	private String uid;

	public String getAccess_token() {
		return access_token;
	}

	public void setAccess_token(String access_token) {
		this.access_token = access_token;
	}

	public long getExpires_in() {
		return expires_in;
	}

	public void setExpires_in(long expires_in) {
		this.expires_in = expires_in;
	}

	public String getOpen_id() {
		return open_id;
	}

	public void setOpen_id(String open_id) {
		this.open_id = open_id;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}
}
