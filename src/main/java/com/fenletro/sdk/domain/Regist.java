/*
 * Account row that LoginView.onLogin saves to userInfo.db through DbUtils.
 */
package com.fenletro.sdk.domain;

/**
 * userInfo.db 中保存的帐号
 */
public class Regist {
	public int id;
	public String code;
	public String password;
}
