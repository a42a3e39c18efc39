package com.belrevex.open.fastaccess.channel;

/**
 * 渠道信息, extendInfo 为渠道配置 JSON (appId, privateKey, publicKey, debug, quota)
 */
public class ChannelInfo {

	private final String id;

	private final String extendInfo;

	public ChannelInfo(String id, String extendInfo) {
		this.id = id;
		this.extendInfo = extendInfo;
	}

	public String getId() {
		return id;
	}

	public String getExtendInfo() {
		return extendInfo;
	}
}
