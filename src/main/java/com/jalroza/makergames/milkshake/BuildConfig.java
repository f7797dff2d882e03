package com.jalroza.makergames.milkshake;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
