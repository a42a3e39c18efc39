/*
 * Dialog subclass that only passes context and theme to Dialog.
 */
package com.fenletro.sdk.wedgit;

import android.app.Dialog;
import android.content.Context;

public class MyDialog extends Dialog {

	public MyDialog(Context context, int theme) {
		super(context, theme);
	}
}
