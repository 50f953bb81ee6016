package com.zalnolia.ceair;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
