/*
 * Immutable bundle of the channel info and the two open API base URLs;
 * AbstractChannelInterfaceImpl appends "/validate_sid.hl" to the login URL.
 */
package com.belrevex.open.fastaccess.channel;

/**
 * 游戏包信息: 渠道与平台开放接口地址
 */
public class BuildPackageInfo {

	private final ChannelInfo channelInfo;

	/**
	 * Give this without a trailing slash, since a path starting with "/" is appended to it.
	 */
	private final String loginOpenApiUrl;

	private final String chargeOpenApiUrl;

	public BuildPackageInfo(ChannelInfo channelInfo, String loginOpenApiUrl, String chargeOpenApiUrl) {
		this.channelInfo = channelInfo;
		this.loginOpenApiUrl = loginOpenApiUrl;
		this.chargeOpenApiUrl = chargeOpenApiUrl;
	}

	public ChannelInfo getChannelInfo() {
		return channelInfo;
	}

	public String getLoginOpenApiUrl() {
		return loginOpenApiUrl;
	}

	public String getChargeOpenApiUrl() {
		return chargeOpenApiUrl;
	}
}
