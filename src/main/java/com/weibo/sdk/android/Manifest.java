/*
 * Holds the push-message permission name as a constant in a nested permission class.
 */
package com.weibo.sdk.android;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.lorvelia.tuku.permission.JPUSH_MESSAGE";
    }
}
