package com.belrevex.open.fastaccess.channel.impl.oppo;

public final class BuildConfig {
	public static final boolean DEBUG = false;
}
