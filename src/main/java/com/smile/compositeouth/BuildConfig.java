package com.smile.compositeouth;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
