/*
 * Process-wide login state; LoginView.onLogin sets userName, password, contact and mAppId.
 */
package com.fenletro.sdk.common;

/**
 * 当前登录用户与设备的信息
 */
public class Global {
	public static String userName;
	public static String password;
	public static String contact;
	public static String mAppId;
	public static String mac;
	public static String deviceId;
}
