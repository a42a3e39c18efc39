/*
 * Shows the user centre layout with an AccountFragment in its content area, and a view named
 * lewan_user_center_gift that opens GiftDetailActivity with the app ID and the game's label.
 */
package com.fenletro.sdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.fenletro.sdk.common.Global;
import com.fenletro.sdk.fragment.AccountFragment;
import com.fenletro.sdk.util.FileUtil;

/**
 * 用户中心: 帐号页与礼包入口
 */
public class UserCenterActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(FileUtil.getResIdFromFileName(this, "layout", "lewan_user_center"));
		// On recreation the fragment manager restores the existing fragment, so adding one only on
		// a fresh start keeps a single AccountFragment.
		if (savedInstanceState == null) {
			getFragmentManager().beginTransaction()
					.add(FileUtil.getResIdFromFileName(this, "id", "lewan_user_center_content"), new AccountFragment()).commit();
		}
		findViewById(FileUtil.getResIdFromFileName(this, "id", "lewan_user_center_gift")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(UserCenterActivity.this, GiftDetailActivity.class);
				// Global.mAppId is set by LoginView.onLogin, so it is null before any login.
				intent.putExtra("id", Global.mAppId);
				intent.putExtra("gameName", getApplicationInfo().loadLabel(getPackageManager()).toString());
				startActivity(intent);
			}
		});
	}
}
