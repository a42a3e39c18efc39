/*
 * LewanPayActivity calls onSubmint before posting an order, then at most one of the other two.
 */
package com.fenletro.sdk.activity;

import java.util.TreeMap;

public interface ILewanPayCallBack {

	void onSubmint(TreeMap<String, String> treeMap);

	void onPaySuccess(TreeMap<String, String> treeMap);

	void onPayFail(TreeMap<String, String> treeMap);
}
