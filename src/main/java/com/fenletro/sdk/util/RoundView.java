/*
 * Places a round text view over an activity's window that opens UserCenterActivity when tapped.
 * getInstance keeps one instance and replaces it when a different activity asks. showRoundView
 * adds the view once and afterwards only makes it visible, dismissRoundView hides it, and
 * removeView takes it off the window.
 */
package com.fenletro.sdk.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.fenletro.sdk.activity.UserCenterActivity;

/**
 * 游戏界面上的悬浮球, 点击打开用户中心
 */
public class RoundView implements View.OnClickListener {
	private static RoundView instance;

	private final Activity activity;
	private final TextView ball;
	private boolean added;

	private RoundView(Activity activity) {
		this.activity = activity;
		ball = new TextView(activity);
		ball.setText("乐玩");
		ball.setTextColor(Color.WHITE);
		GradientDrawable round = new GradientDrawable();
		round.setShape(GradientDrawable.OVAL);
		round.setColor(0xFFE65100);
		ball.setBackground(round);
		ball.setGravity(Gravity.CENTER);
		ball.setOnClickListener(this);
	}

	public static synchronized RoundView getInstance(Activity activity) {
		if (instance == null || instance.activity != activity) {
			instance = new RoundView(activity);
		}
		return instance;
	}

	public void showRoundView() {
		// The added flag keeps the ball from being added to the window manager a second time,
		// which the window manager rejects for a view that is already attached.
		if (!added) {
			// 48 dp in pixels: at density 2.0, that is a 96 px square.
			int size = (int) (48 * activity.getResources().getDisplayMetrics().density);
			WindowManager.LayoutParams params = new WindowManager.LayoutParams(size, size, WindowManager.LayoutParams.TYPE_APPLICATION,
					WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
			params.gravity = Gravity.LEFT | Gravity.TOP;
			activity.getWindowManager().addView(ball, params);
			added = true;
		}
		ball.setVisibility(View.VISIBLE);
	}

	public void dismissRoundView() {
		// GONE keeps the view attached, so a later showRoundView only has to make it visible
		// again.
		ball.setVisibility(View.GONE);
	}

	public void removeView() {
		if (added) {
			activity.getWindowManager().removeView(ball);
			added = false;
		}
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, UserCenterActivity.class));
	}
}
