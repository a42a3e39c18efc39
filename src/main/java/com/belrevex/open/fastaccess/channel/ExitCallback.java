/*
 * Called at the end of the channel's exit; ExampleGameActivity finishes itself in onCustomExit.
 */
package com.belrevex.open.fastaccess.channel;

public interface ExitCallback {

	void onCustomExit(String msg);
}
