/*
 * Reports whether the channel initialisation begun by applicationInit succeeded, with a message.
 */
package com.belrevex.open.fastaccess.channel;

public interface InitCallback {

	void onInitSuccess(String msg);

	void onInitFail(String msg);
}
