package com.a.a.a;

import android.content.Context;

/**
 * Stand-in for an obfuscated library's start-up entry (its library is not served): remembers the context it was
 * started with.
 */
public class o {
    public static Context context;

    public static void a(Context context) {
        o.context = context;
    }
}
