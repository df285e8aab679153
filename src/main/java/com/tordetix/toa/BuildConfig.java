package com.tordetix.toa;

public final class BuildConfig {
	public final static boolean DEBUG = true;
}
