/*
 * Base for SDK fragments, giving them one HttpUtils, a progress dialog created on first use, and
 * long toasts.
 */
package com.fenletro.sdk.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.widget.Toast;

import com.fenletro.sdk.wedgit.MyProgressDialog;
import com.lidroid.xutils.HttpUtils;

public class BaseFragment extends Fragment {

	protected HttpUtils httpUtils = new HttpUtils();

	private MyProgressDialog progressDialog;

	/** The application's context: answers that come after the screen is left still reach it */
	protected Context context;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The application context outlives the activity, so toasts from late answers still have a
		// context; before onAttach it is null.
		context = activity.getApplicationContext();
	}

	protected void showDialog() {
		if (progressDialog == null) {
			progressDialog = new MyProgressDialog(getActivity());
		}
		progressDialog.show();
	}

	protected void closeDialog() {
		// Closing before any showDialog does nothing.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	protected void showToast(String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
	}
}
