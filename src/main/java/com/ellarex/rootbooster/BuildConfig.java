package com.ellarex.rootbooster;

public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("true");
}
