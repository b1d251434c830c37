package com.pelnetec.apc;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
