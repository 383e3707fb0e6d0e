/*
 * Wraps a ProgressDialog with a fixed title and message; the back key can't close it, so callers
 * must call dismiss themselves.
 */
package com.evmelor.view.common;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 与服务器通信时的等待框
 */
public class CHProgressDialog {
	private final ProgressDialog dialog;

	public CHProgressDialog(Context context) {
		dialog = new ProgressDialog(context);
		dialog.setTitle("提示");
		dialog.setMessage("正在与服务器通信...");
		dialog.setCancelable(false);
	}

	public void showDialog() {
		dialog.show();
	}

	public void dismiss() {
		dialog.dismiss();
	}
}
