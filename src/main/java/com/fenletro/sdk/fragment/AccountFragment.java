/*
 * Account screen for a logged-in user, offering a password change and phone-number binding, both
 * done through server POST requests. onCreateView inflates two rows, and their clicks, like every
 * dialog button, go to the single onClick, which routes by comparing the clicked view with the
 * stored fields. Each dialog is built once on first use and refilled every time it opens. Binding
 * takes two steps: requesting a code saves phoneNumber, and confirming sends that saved number
 * with the typed code. A successful password change updates shared preferences, Global.password
 * and the local userInfo.db, in that order.
 */
package com.fenletro.sdk.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.fenletro.sdk.common.Global;
import com.fenletro.sdk.domain.Regist;
import com.fenletro.sdk.util.FileUtil;
import com.fenletro.sdk.util.MD5;
import com.fenletro.sdk.wedgit.MyDialog;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountFragment extends BaseFragment implements View.OnClickListener {
	
	private RelativeLayout acChange;
	private RelativeLayout acBind;
	private MyDialog bindPhoneDialog;
	private MyDialog chagePwdDialog;
	private EditText bindAccount;
	private EditText bindPhNum;
	private EditText bindInputVc;
	private Button bindVc;
	private Button bindCancel;
	private Button bindOk;
	private View bind_linear;
	
	private EditText editUser;
	private EditText editOldPs;
	private EditText editNewPs;
	private Button submit;
	
	/**
	 * Opened lazily by whichever of putCurrentUser or getCurrentUser runs first, then reused by
	 * both.
	 */
	private SharedPreferences spUser;
	
	/**
	 * Set only when a code is requested; the confirm step sends this value rather than the field's
	 * current text, so editing the number afterwards has no effect until a code is requested
	 * again. It starts empty, which blocks confirming.
	 */
	private String phoneNumber = "";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Layouts and ids are looked up by resource name at runtime through FileUtil instead of
		// compiled R constants; the view is inflated with no parent.
		ViewGroup fl = (ViewGroup) inflater.inflate(FileUtil.getResIdFromFileName(getActivity(), "layout", "lewan_icon_ac"), null);
		acChange = (RelativeLayout) fl.findViewById(FileUtil.getResIdFromFileName(getActivity(), "id", "icon_ac_change"));
		acBind = (RelativeLayout) fl.findViewById(FileUtil.getResIdFromFileName(getActivity(), "id", "icon_ac_bind"));
		acChange.setOnClickListener(this);
		acBind.setOnClickListener(this);
		return fl;
	}

	@Override
	public void onClick(View v) {
		// Views are matched by identity; the dialog button fields stay null until their dialog is
		// first built, so those branches cannot match before then. Both rows require a non-empty
		// Global.userName, otherwise the not-logged-in notice is shown.
		if(v == acBind){
			if(TextUtils.isEmpty(Global.userName)){
				showNotifyDialog();
			}else{
				showBindPhoneDialog();
			}
		}else if(v == acChange){
			if(TextUtils.isEmpty(Global.userName)){
				showNotifyDialog();
			}else{
				showModifyPwDetail();
			}
		}else if(v == submit){
			String userName = editUser.getText().toString();
			String password = editOldPs.getText().toString();
			String newPassword = editNewPs.getText().toString();
			if(checkInfo(userName, password, newPassword)){
				//修改密码
				doChangePs(userName, password, newPassword);
			}
		}else if(v == bindCancel){
			bindPhoneDialog.dismiss();
		}else if(v == bindVc){
			phoneNumber = bindPhNum.getText().toString();
			if(TextUtils.isEmpty(phoneNumber)){
				Toast.makeText(getActivity(), "请输入手机号码!", Toast.LENGTH_LONG).show();
			}else{
				getBindNum();
			}
		}else if(v == bindOk){
			String verification = bindInputVc.getText().toString();
			if(TextUtils.isEmpty(phoneNumber)){
				showToast("请输入手机号码!");
			}else if(TextUtils.isEmpty(verification)){
				showToast("请输入验证码");
			}else{
				doBandSubmit(verification);
			}
		}
	}

	/**
	 * 未登录状态的提示
	 * 
	 */
	private void showNotifyDialog() {
		final AlertDialog dialog=new AlertDialog.Builder(getActivity()).create();
		// The layout is set after show(), so the custom content replaces the alert's default
		// content; the findViewById below depends on it being set.
		dialog.show();
		dialog.setContentView(FileUtil.getResIdFromFileName(getActivity(), "layout", "lewan_icon_dialog"));
		dialog.findViewById(FileUtil.getResIdFromFileName(getActivity(), "id", "icon_gift_dialog_cancel")).setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}
	
	
	/**
	 * 绑定手机的弹框
	 * 
	 */
	private void showBindPhoneDialog() {
		// The dialog and its views are created only on first use; later opens reuse the same
		// instance and fields.
		if(bindPhoneDialog == null){
			bindPhoneDialog = new MyDialog(getActivity(), FileUtil.getResIdFromFileName(getActivity(), "style", "dialog"));
			bindPhoneDialog.show();
			bindPhoneDialog.setContentView(FileUtil.getResIdFromFileName(getActivity(), "layout", "lewan_icon_bangding_ph"));
			initBindPhoneDialogView();
			bindPhoneDialog.setCanceledOnTouchOutside(false);
		}else{
			bindPhoneDialog.show();
		}
		// Runs on every open so the dialog reflects the current Global.contact, including a number
		// bound during this session.
		initBindPhoneDialogData();
	}
	
	private void initBindPhoneDialogView() {
		bindAccount = (EditText) bindPhoneDialog.findViewById(FileUtil.getResIdFromFileName(getActivity(), "id", "icon_bangding_name"));
		bindPhNum = (EditText) bindPhoneDialog.findViewById(FileUtil.getResIdFromFileName(getActivity(), "id", "icon_bangding_ph_vc"));
		bindInputVc = (EditText) bindPhoneDialog.findViewById(FileUtil.getResIdFromFileName(getActivity(), "id", "icon_bangding_input_vc"));
		bindVc = (Button) bindPhoneDialog.findViewById(FileUtil.getResIdFromFileName(getActivity(), "id", "icon_bangding_vc_image"));
		bindCancel = (Button) bindPhoneDialog.findViewById(FileUtil.getResIdFromFileName(getActivity(), "id", "icon_bangding_cancel"));
		bindOk = (Button) bindPhoneDialog.findViewById(FileUtil.getResIdFromFileName(getActivity(), "id", "icon_bangding_ok"));
		bind_linear = bindPhoneDialog.findViewById(FileUtil.getResIdFromFileName(getActivity(), "id", "icon_bangding_linear_th"));
		bindVc.setOnClickListener(this);
		bindCancel.setOnClickListener(this);
		bindOk.setOnClickListener(this);
	}
	private void initBindPhoneDialogData() {
		bindAccount.setText(Global.userName);
		if(!TextUtils.isEmpty(Global.contact)){
			// 已绑定手机时只显示打码后的号码
			bindPhNum.setText(new StringBuilder(Global.contact).replace(Math.min(3, Global.contact.length()), 7, "****"));
			bindPhNum.setEnabled(false);
			// Once a number is bound, the code row and the code and confirm buttons are hidden and
			// only the masked number is shown.
			bind_linear.setVisibility(View.GONE);
			bindVc.setVisibility(View.GONE);
			bindOk.setVisibility(View.GONE);
		}else{
			// Unbound: clears any number and code left from a previous open and re-enables input.
			bindPhNum.setText("");
			bindPhNum.setEnabled(true);
			bindInputVc.setText("");
			bind_linear.setVisibility(View.VISIBLE);
			bindVc.setVisibility(View.VISIBLE);
			bindOk.setVisibility(View.VISIBLE);
		}
	}
	
	
	/**
	 * 修改密码的弹框
	 * 
	 */
	private void showModifyPwDetail() {
		if(chagePwdDialog == null){
			chagePwdDialog = new MyDialog(getActivity(), FileUtil.getResIdFromFileName(getActivity(), "style", "dialog"));
			chagePwdDialog.show();
			chagePwdDialog.setContentView(FileUtil.getResIdFromFileName(getActivity(), "layout", "lewan_change_ps_layout"));
			initChagePwdDialogView();
			chagePwdDialog.setCanceledOnTouchOutside(false);
		}else{
			chagePwdDialog.show();
		}
		initChagePwdDialogData();
	}
	private void initChagePwdDialogView() {
		chagePwdDialog.findViewById(FileUtil.getResIdFromFileName(getActivity(), "id", "lewan_change_back_btn")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				chagePwdDialog.dismiss();
			}
		});
		editUser = (EditText) chagePwdDialog.findViewById(FileUtil.getResIdFromFileName(getActivity(), "id", "lewan_change_username"));
		editOldPs = (EditText) chagePwdDialog.findViewById(FileUtil.getResIdFromFileName(getActivity(), "id", "lewan_change_oldps"));
		editNewPs = (EditText) chagePwdDialog.findViewById(FileUtil.getResIdFromFileName(getActivity(), "id", "lewan_change_newps"));
		submit = (Button) chagePwdDialog.findViewById(FileUtil.getResIdFromFileName(getActivity(), "id", "lewan_change_submit_btn"));
		submit.setOnClickListener(this);
	}
	private void initChagePwdDialogData() {
		// Prefills from the saved credentials; getCurrentUser returns null when either the name or
		// the password is missing, and both fields are then cleared.
		Regist regist = getCurrentUser();
		if(regist != null){
			editUser.setText(regist.code);
			editOldPs.setText(regist.password);
		}else{
			editUser.setText("");
			editOldPs.setText("");
		}
		editNewPs.setText("");
	}
	
	
	//修改密码
	private void doChangePs(final String userName,final String password,final String newPassword) {
		RequestParams p = new RequestParams();
		p.addBodyParameter("code", userName);
		// Both passwords are sent as MD5.md5 hashes, while the raw new password is what gets
		// stored locally on success.
		p.addBodyParameter("oldPw", MD5.md5(password));
		p.addBodyParameter("password", MD5.md5(newPassword));
		p.addBodyParameter("pwverison", "1");
		// A fresh random integer from 0 to 999999, sent as a string with each request.
		p.addBodyParameter("verification", new Random().nextInt(1000000)+"");
		httpUtils.send(HttpRequest.HttpMethod.POST, "http://www.sdk-vendor.example/mobile/user/changePassword.html", p, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> pinfo) {
				try {
					JSONObject json = new JSONObject(pinfo.result);
					boolean success = json.getBoolean("success");
					if(success){
						Toast.makeText(context, "密码修改成功", Toast.LENGTH_LONG).show();
						// 将信息存到已登录过的文件中
						putCurrentUser(userName, newPassword);
						// 将信息存到全局变量里
						Global.password = newPassword;
						//修改数据库
						DbUtils dbUtils = DbUtils.create(context, "userInfo.db");
						WhereBuilder whereBuilder = WhereBuilder.b("code", "=", userName);
						Regist regist = new Regist();
						regist.password = newPassword;
						// Only the password column is written, for rows whose code equals
						// userName; the Regist object carries just the new password.
						dbUtils.update(regist, whereBuilder, "password");
						
						// The dialog closes only on success; a rejected change leaves it open with
						// the server's msg shown.
						chagePwdDialog.dismiss();
					}else{
						Toast.makeText(context, json.getString("msg"), Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					// Thrown for a malformed body or a missing success or msg key.
					Toast.makeText(context, "数据丢失了,请检查您的版本是不是最新版本", Toast.LENGTH_LONG).show();
				} catch (DbException e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onFailure(HttpException error, String msg) {
				Toast.makeText(context, "网络连接失败,请检查您的网络设置", Toast.LENGTH_LONG).show();
			}
		});
	}
	
	
	//获取绑定手机号码的验证码
	private void getBindNum(){
		showDialog();
		RequestParams params = new RequestParams();
		params.addBodyParameter("code", Global.userName);
		params.addBodyParameter("currentcodenumb", Global.mAppId);
		params.addBodyParameter("phoneNum", phoneNumber);
		httpUtils.send(HttpRequest.HttpMethod.POST, "http://www.sdk-vendor.example/mobile/user/getVerifyCode.html", params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				closeDialog();
				try {
					JSONObject json = new JSONObject(responseInfo.result);
					boolean success = json.getBoolean("success");
					if(success){
						String msg = json.getString("msg");
						// Success with an empty msg means the code was sent; a non-empty msg
						// becomes the title of a dialog that offers to continue binding.
						if(TextUtils.isEmpty(msg)){
							showToast("我们已向您的手机发送短信验证码,请注意查收");
						}else{
							showConfirmDialog(msg);
						}
					}else{
						showToast(json.getString("msg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					showToast("发送验证码失败");
				}
			}
			@Override
			public void onFailure(HttpException error, String msg) {
				closeDialog();
				// Failures with codes of 500 or above only close the progress dialog, without a
				// message.
				if(error.getExceptionCode() < 500){
					showToast("网络异常,请检查您的网络连接是否打开");
				}
			}
		});
	}
	//绑定过电话,再绑定则提示继续绑定
	private void showConfirmDialog(String msg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setIcon(FileUtil.getResIdFromFileName(getActivity(), "drawable", "lewan_logo"));
		builder.setTitle(msg);
		builder.setMessage("继续绑定,则自动与原帐号解绑");
		// A null listener just dismisses the dialog, so nothing is sent.
		builder.setNegativeButton("取消", null);
		builder.setPositiveButton("继续绑定", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				sendContinueBindPhone();
			}
		});
		builder.show();
	}
	/**
	 * Sends the same parameters as getBindNum to a different endpoint; success means a code was
	 * sent, so the user then types it and confirms as usual.
	 */
	private void sendContinueBindPhone() {
		showDialog();
		RequestParams params = new RequestParams();
		params.addBodyParameter("code", Global.userName);
		params.addBodyParameter("currentcodenumb", Global.mAppId);
		params.addBodyParameter("phoneNum", phoneNumber);
		httpUtils.send(HttpRequest.HttpMethod.POST, "http://www.sdk-vendor.example/mobile/user/continueBind.html", params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				closeDialog();
				try {
					JSONObject json = new JSONObject(responseInfo.result);
					boolean success = json.getBoolean("success");
					if(success){
						showToast("我们已向您的手机发送短信验证码,请注意查收");
					}else{
						showToast(json.getString("msg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					showToast("发送验证码失败");
				}
			}
			@Override
			public void onFailure(HttpException error, String msg) {
				closeDialog();
				if(error.getExceptionCode() < 500){
					showToast("网络异常,请检查您的网络连接是否打开");
				}
			}
		});
	}
	
	//绑定手机号
	private void doBandSubmit(String verification) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("code", Global.userName);
		// The account password is sent hashed, taken from Global.password rather than from any
		// field in this dialog.
		params.addBodyParameter("password", MD5.md5(Global.password));
		params.addBodyParameter("currentcodenumb", Global.mAppId);
		params.addBodyParameter("verifyCode", verification);
		params.addBodyParameter("phoneNum", phoneNumber);
		showDialog();
		httpUtils.send(HttpRequest.HttpMethod.POST, "http://www.sdk-vendor.example/mobile/user/bind.html", params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				closeDialog();
				try {
					JSONObject json = new JSONObject(responseInfo.result);
					boolean success = json.getBoolean("success");
					if(success){
						showToast("绑定手机成功");
						bindPhoneDialog.dismiss();
						// Setting the contact here makes the next open of the bind dialog show the
						// masked number and hide the inputs.
						Global.contact = phoneNumber;
					}else{
						showToast(json.getString("msg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					showToast("绑定手机失败");
				}
			}
			@Override
			public void onFailure(HttpException error, String msg) {
				closeDialog();
				// Unlike the code requests, codes of 500 or above also get a message here.
				if(error.getExceptionCode() < 500){
					showToast("网络异常,请检查您的网络连接是否打开");
				}else{
					showToast("服务器繁忙");
				}
			}
		});
	}
	
	
	/**
	 * 检查修改密码输入的信息的正确性
	 */
	public boolean checkInfo(String userName, String password,String newPassword) {
		// The checks run in order and the first failure shows its toast and returns false; e.g. a
		// new password abc12 (five characters) fails the length check.
		boolean flag = false;
		if (TextUtils.isEmpty(userName)) {
			Toast.makeText(getActivity(), "用户名不能为空", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(password)) {
			Toast.makeText(getActivity(), "密码不能为空", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(newPassword)) {
			Toast.makeText(getActivity(), "新设置的密码不能为空", Toast.LENGTH_SHORT).show();
		} else if (newPassword.length() < 6) {
			Toast.makeText(getActivity(), "新设置的密码不能小于六位", Toast.LENGTH_SHORT).show();
		} else {
			flag = true;
		}

		return flag;
	}
	
	/**
	 * 将信息存到已登录过的文件中 文件位置:currentlogin_file
	 */
	protected void putCurrentUser(String userName, String password) {
		if (spUser == null) {
			spUser = getActivity().getSharedPreferences("currentlogin_file",
					Context.MODE_PRIVATE);
		}
		SharedPreferences.Editor editor = spUser.edit();
		editor.putString("current_name", userName);
		editor.putString("current_password", password);
		// commit() writes synchronously; its boolean result is not checked.
		editor.commit();
	}
	
	/**
	 * 获取已登录的信息 文件位置:currentlogin_file
	 */

	protected Regist getCurrentUser() {
		if (spUser == null) {
			spUser = getActivity().getSharedPreferences("currentlogin_file",
					Context.MODE_PRIVATE);
		}

		Regist mUser = new Regist();
		mUser.code = spUser.getString("current_name", "");
		mUser.password = spUser.getString("current_password", "");

		// Both keys must be non-empty for a user to count as saved; the empty-string defaults of
		// getString make a missing key fail this test.
		if (TextUtils.isEmpty(mUser.code) || TextUtils.isEmpty(mUser.password)) {
			mUser = null;
		}
		return mUser;
	}
}
