package com.fenletro.sdk.fragment;

import android.app.Fragment;
import android.widget.Toast;

import com.fenletro.sdk.wedgit.MyProgersssDialog;
import com.lidroid.xutils.HttpUtils;

public class BaseFragment extends Fragment {

	protected HttpUtils httpUtils = new HttpUtils();

	private MyProgersssDialog progressDialog;

	protected void showDialog() {
		if (progressDialog == null) {
			progressDialog = new MyProgersssDialog(getActivity());
		}
		progressDialog.show();
	}

	protected void closeDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	protected void showToast(String msg) {
		Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
	}
}
