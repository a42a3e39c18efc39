/*
 * User returned by platform login validation, which fastjson fills from the response's "user"
 * object.
 */
package com.belrevex.open.fastaccess.channel;

/**
 * 平台验证登录后返回的用户
 */
public class UserLoginResponse {

	public String uid;

	public String userName;

	public String token;

	@Override
	public String toString() {
		return "UserLoginResponse{uid=" + uid + ", userName=" + userName + ", token=" + token + "}";
	}
}
