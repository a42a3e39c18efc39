/*
 * Payment outcome for ChannelInterface.pay, each side carrying a message.
 */
package com.belrevex.open.fastaccess.channel;

public interface PayCallback {

	void onSuccess(String msg);

	void onFail(String msg);
}
