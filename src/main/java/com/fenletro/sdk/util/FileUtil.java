package com.fenletro.sdk.util;

import android.content.Context;

public class FileUtil {

	/**
	 * 按名称取应用包内的资源ID, type 为 layout, id, style, drawable 等
	 */
	public static int getResIdFromFileName(Context context, String type, String name) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
}
