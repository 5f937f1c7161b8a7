package com.solrefen.android.lang.ar;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
