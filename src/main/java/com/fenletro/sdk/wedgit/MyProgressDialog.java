/*
 * Progress dialog preset to a fixed loading message and not cancelable.
 */
package com.fenletro.sdk.wedgit;

import android.app.ProgressDialog;
import android.content.Context;

public class MyProgressDialog extends ProgressDialog {

	public MyProgressDialog(Context context) {
		super(context);
		setMessage("加载中...");
		setCancelable(false);
	}
}
