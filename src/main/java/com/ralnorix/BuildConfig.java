package com.ralnorix;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
