package com.gun0912.library;

/**
 * The build configuration that an Android build generates for this library. A library is built in
 * release mode, so DEBUG is false.
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
}
