/*
 * Holds the SDK version string as a single constant.
 */
package com.lorvelia.tianeye;

class TianEyeSdkVersion {
	public static final String VERSION = "1.1.9.3";
}
