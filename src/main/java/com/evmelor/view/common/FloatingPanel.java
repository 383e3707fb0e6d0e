/*
 * Puts one round menu button on the host activity's window and, on a tap, opens a list dialog
 * whose chosen position goes to CommonControl.UserCenterActivity. One shared instance holds the
 * current button, so a new button replaces the old one and close removes it.
 */
package com.evmelor.view.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.evmelor.biz.control.CommonControl;

/**
 * 悬浮按钮：登录后浮在游戏画面上，点开菜单进入用户中心各页面
 */
public class FloatingPanel {
	/** 菜单项，顺序即 CommonControl.UserCenterActivity 的位置 0-5 */
	static final String[] MENU = { "用户中心", "消息", "礼包中心", "礼包箱", "客服", "游戏推荐" };
	private static FloatingPanel instance;
	private Button floatView;

	public static synchronized FloatingPanel singleton() {
		if (instance == null) {
			instance = new FloatingPanel();
		}
		return instance;
	}

	/** 在游戏窗体上加上悬浮按钮（已有时先移除） */
	public void createFloatView(final Context context) {
		// Removing the old button first keeps repeated calls from stacking buttons.
		close();
		floatView = new Button(context);
		floatView.setText("菜单");
		floatView.setTextColor(Color.WHITE);
		GradientDrawable bg = new GradientDrawable();
		bg.setShape(GradientDrawable.OVAL);
		bg.setColor(Color.parseColor("#ff8a2c"));
		floatView.setBackgroundDrawable(bg);
		floatView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(context).setItems(MENU,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// which is the tapped item's index in MENU, 0 to 5.
								CommonControl.UserCenterActivity(which);
							}
						}).show();
			}
		});
		float density = context.getResources().getDisplayMetrics().density;
		// 48dp rounded to pixels: density 2 gives 96.5, cut to 96.
		int size = (int) (48 * density + 0.5f);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size,
				Gravity.LEFT | Gravity.CENTER_VERTICAL);
		// context must be an Activity, or the cast throws ClassCastException.
		ViewGroup decor = (ViewGroup) ((Activity) context).getWindow().getDecorView();
		decor.addView(floatView, params);
	}

	/** 移除悬浮按钮 */
	public void close() {
		if (floatView != null && floatView.getParent() != null) {
			((ViewGroup) floatView.getParent()).removeView(floatView);
		}
		// Cleared even when never attached, so a later close does nothing.
		floatView = null;
	}
}
