package com.miraren.proedit;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
