/*
 * Login outcome: the validated user on success, or the failing ReturnValue otherwise.
 */
package com.belrevex.open.fastaccess.channel;

public interface LoginCallback {

	void onLoginSuccess(UserLoginResponse userLoginResponse, Object extendParam);

	void onLoginFailed(ReturnValue<UserLoginResponse> returnValue, Object extendParam);
}
