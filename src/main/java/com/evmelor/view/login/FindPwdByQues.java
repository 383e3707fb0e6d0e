/*
 * Recovers a password by security question. onCreateView builds the form in code; submit checks it
 * locally, then sends account, question number, answer and the new password's MD5 through
 * UserHttpBiz.QuesPassUpdate. The reply goes through BaseFragment.resultCallBack, which closes the
 * wait dialog and, on success, shows a message through MsgBoxShowFinish.
 */
package com.evmelor.view.login;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.Spinner;
import android.widget.Toast;

import com.evmelor.biz.control.CommonControl;
import com.evmelor.biz.http.UserHttpBiz;
import com.evmelor.core.CommonUntilImpl;
import com.evmelor.core.SDKInstace;
import com.evmelor.view.base.BaseFragment;

/**
 * 密保找回：账号 EditText 431，问题 Spinner 432，答案 EditText 433，新密码 EditText 434，提交 Button 435
 */
public class FindPwdByQues extends BaseFragment {
	private EditText gameAccountEdit;
	private Spinner questionSpinner;
	private EditText answerEdit;
	private EditText newPwdEdit;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		LinearLayout mainLayout = new LinearLayout(getActivity());
		mainLayout.setOrientation(LinearLayout.VERTICAL);
		mainLayout.setBackgroundColor(Color.WHITE);

		gameAccountEdit = addEdit(mainLayout, 431, "请填写用户账号");
		// Prefills the account from the stored user when one exists; both checks avoid a
		// NullPointerException before login.
		if (SDKInstace.uEntity != null && SDKInstace.uEntity.getUserName() != null) {
			gameAccountEdit.setText(SDKInstace.uEntity.getUserName());
		}
		questionSpinner = new Spinner(getActivity());
		questionSpinner.setId(432);
		questionSpinner.setAdapter(new ArrayAdapter<String>(getActivity(),
				android.R.layout.simple_spinner_item, CommonControl.GetQuesList()));
		mainLayout.addView(questionSpinner, new LayoutParams(LayoutParams.MATCH_PARENT, dip2px(50)));
		answerEdit = addEdit(mainLayout, 433, "请填写密保答案");
		newPwdEdit = addEdit(mainLayout, 434, "请填写新密码");
		// Masks the new password as it is typed.
		newPwdEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

		Button submit = new Button(getActivity());
		submit.setId(435);
		submit.setText("确认提交");
		submit.setTextSize(14);
		submit.setTextColor(Color.WHITE);
		submit.setBackgroundColor(Color.parseColor("#ff8a2c"));
		LayoutParams submitParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		submitParams.setMargins(dip2px(20), dip2px(10), dip2px(20), dip2px(10));
		mainLayout.addView(submit, submitParams);
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submit();
			}
		});
		return mainLayout;
	}

	private EditText addEdit(LinearLayout layout, int id, String hint) {
		EditText edit = new EditText(getActivity());
		edit.setId(id);
		edit.setSingleLine(true);
		edit.setHint(hint);
		edit.setTextSize(14);
		edit.setTextColor(Color.BLACK);
		edit.setHintTextColor(Color.parseColor("#d1d1d1"));
		edit.setPadding(dip2px(20), dip2px(10), dip2px(20), dip2px(10));
		// Each input row is 50dp high and fills the width.
		layout.addView(edit, new LayoutParams(LayoutParams.MATCH_PARENT, dip2px(50)));
		return edit;
	}

	private void submit() {
		String account = gameAccountEdit.getText().toString();
		String answer = answerEdit.getText().toString();
		String newpwd = newPwdEdit.getText().toString();
		// Account and answer are checked only for being empty; spaces alone pass.
		if (account.equals("")) {
			Toast.makeText(getActivity(), "游戏账号不能为空！", Toast.LENGTH_SHORT).show();
		} else if (answer.equals("")) {
			Toast.makeText(getActivity(), "密保答案不能为空！", Toast.LENGTH_SHORT).show();
		} else if (!checkPassword(newpwd)) {
			Toast.makeText(getActivity(), "新密码长度为6-18位，不能用特殊字符哦！", Toast.LENGTH_SHORT).show();
		} else {
			final Dialog progressDialog = ProgressDialog.show(getActivity(), "提示", "正在与服务器通信...");
			// The first item gives "1"; with no selection, INVALID_POSITION (-1) gives "0".
			String QuesType = String.valueOf(questionSpinner.getSelectedItemPosition() + 1);
			// The new password leaves as its 32-digit MD5 hex, never as typed.
			UserHttpBiz.QuesPassUpdate(account, QuesType, answer, CommonUntilImpl.GetMD5Code(newpwd),
					resultCallBack(progressDialog, new Runnable() {
						@Override
						public void run() {
							// Runs only when the server replies with an integer of 0 or more.
							CommonControl.MsgBoxShowFinish("成功", "恭喜您,找回密码操作成功!", getActivity());
						}
					}));
		}
	}
}
