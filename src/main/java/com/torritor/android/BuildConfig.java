package com.torritor.android;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
