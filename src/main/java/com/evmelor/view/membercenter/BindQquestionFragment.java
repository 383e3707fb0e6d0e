/*
 * Builds a vertical form of a question spinner, a one-line answer field and a submit button, and
 * sends the chosen question and answer to the server. The spinner's entries come from
 * CommonControl.GetQuesList(), and the question type sent is the selected position plus one.
 * submit() stops on an empty answer. Otherwise it shows a progress dialog and passes that dialog,
 * with a Runnable that stores the type on the current user, to resultCallBack for
 * UserHttpBiz.UserQuesBind.
 */
package com.evmelor.view.membercenter;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.evmelor.biz.control.CommonControl;
import com.evmelor.biz.http.UserHttpBiz;
import com.evmelor.core.SDKInstace;
import com.evmelor.view.base.BaseFragment;

/**
 * 密保问题：问题 Spinner 341，答案 EditText 342，提交 Button 343
 */
public class BindQquestionFragment extends BaseFragment {
	/**
	 * Kept as fields so submit() can read the selected position and the typed answer after
	 * onCreateView has built the views.
	 */
	private Spinner questionSpinner;
	private EditText answerEdit;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		LinearLayout mainLayout = new LinearLayout(getActivity());
		mainLayout.setOrientation(LinearLayout.VERTICAL);

		questionSpinner = new Spinner(getActivity());
		questionSpinner.setId(341);
		questionSpinner.setBackgroundColor(Color.WHITE);
		questionSpinner.setAdapter(new ArrayAdapter<String>(getActivity(),
				android.R.layout.simple_spinner_item, CommonControl.GetQuesList()));

		answerEdit = new EditText(getActivity());
		answerEdit.setId(342);
		answerEdit.setSingleLine(true);
		answerEdit.setTextSize(14);
		answerEdit.setHint("请输入答案");
		answerEdit.setTextColor(Color.BLACK);
		answerEdit.setHintTextColor(Color.parseColor("#d1d1d1"));
		answerEdit.setBackgroundColor(Color.WHITE);
		answerEdit.setPadding(dip2px(20), dip2px(10), dip2px(20), dip2px(10));

		Button submit = new Button(getActivity());
		submit.setId(343);
		submit.setText("确认提交");
		submit.setTextSize(14);
		submit.setTextColor(Color.WHITE);
		submit.setBackgroundColor(Color.parseColor("#ff8a2c"));
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submit();
			}
		});

		// The spinner and answer field both get a fixed 50 dp height, and the 1 dp top margin on
		// the answer leaves a thin gap between the two white rows.
		LinearLayout.LayoutParams spinnerParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, dip2px(50));
		LinearLayout.LayoutParams answerParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, dip2px(50));
		answerParams.setMargins(0, dip2px(1), 0, 0);
		LinearLayout.LayoutParams submitParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		submitParams.setMargins(dip2px(20), dip2px(15), dip2px(20), dip2px(15));

		mainLayout.addView(questionSpinner, spinnerParams);
		mainLayout.addView(answerEdit, answerParams);
		mainLayout.addView(submit, submitParams);
		return mainLayout;
	}

	private void submit() {
		String answer = answerEdit.getText().toString();
		// Only an exactly empty answer is rejected here; an answer made of spaces passes through
		// to the request.
		if (answer.equals("")) {
			Toast.makeText(getActivity(), "答案不能为空！", Toast.LENGTH_SHORT).show();
			return;
		}
		// Positions are zero-based and the sent type is one-based: choosing the third question
		// (position 2) sends "3", so the meaning of each type follows the order of GetQuesList().
		final String quesType = String.valueOf(questionSpinner.getSelectedItemPosition() + 1);
		final Dialog progressDialog = ProgressDialog.show(getActivity(), "提示", "正在与服务器通信...");
		UserHttpBiz.UserQuesBind(quesType, answer, resultCallBack(progressDialog, new Runnable() {
			@Override
			public void run() {
				// Records the new type on SDKInstace.uEntity, which must already be set, then
				// reports success in a message box.
				SDKInstace.uEntity.setQuesType(quesType);
				CommonControl.MsgBoxShow("成功", "密保问题设置成功!", getActivity());
			}
		}));
	}
}
