package com.example.flutter_im;

public final class R {

	private R() {}
}
