/*
 * Holds the app's JPush message permission name as a constant.
 */
package com.lorvelia.tuku;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.lorvelia.tuku.permission.JPUSH_MESSAGE";
    }
}
