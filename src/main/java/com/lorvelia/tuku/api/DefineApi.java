package com.lorvelia.tuku.api;

/**
 * The picture library's list endpoint.
 */
public class DefineApi {
	public static final String TUKU_URL = "http://www.gallery-app.example/mobileapp/tuku.php";
}
