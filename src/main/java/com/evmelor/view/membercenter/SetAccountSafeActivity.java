/*
 * Account-security screen with two tabs, security question and phone binding, above a container
 * that holds one fragment at a time. onCreate finds the outer and inner layouts and the title view
 * by fixed IDs, builds the tab bar, and commits BindQquestionFragment into the container with ID
 * 203. The click listener shared by both tabs tells them apart by view ID, swaps the highlight
 * colours, and replaces the fragment in container 203.
 */
package com.evmelor.view.membercenter;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmelor.view.base.NewBaseFragmentActivity;

public class SetAccountSafeActivity extends NewBaseFragmentActivity {
    /**
     * A FragmentTransaction can be committed only once, so both fields get a fresh manager and
     * transaction on every tab switch.
     */
    private FragmentTransaction transaction;
    private FragmentManager manager;

    private TextView questionText;
    private View line;
    private TextView phoneText;
    private View phoneLine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // IDs 100, 1012 and 201 are looked up right after super.onCreate, so that call must
        // already have built a layout that contains them.
        LinearLayout outLayout = (LinearLayout) findViewById(100);
        ((TextView) findViewById(1012)).setText("设置账号安全");

        LinearLayout inLayout = (LinearLayout) findViewById(201);

        // Tab bar
        LinearLayout oneLinearLayout = new LinearLayout(this);
        oneLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
        oneLinearLayout.setBackgroundColor(Color.WHITE);
        LinearLayout.LayoutParams oneLinearLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, dip2px(50));

        // 密保问题
        LinearLayout QuetionLinearLayout = new LinearLayout(this);
        QuetionLinearLayout.setId(301);
        QuetionLinearLayout.setOnClickListener(listener);
        QuetionLinearLayout.setOrientation(LinearLayout.VERTICAL);
        // Width 0 with weight 1.0 on both tabs splits the bar into two equal halves.
        LinearLayout.LayoutParams QuetionLinearLayoutParams = new LinearLayout.LayoutParams(
                0, LinearLayout.LayoutParams.FILL_PARENT);
        QuetionLinearLayoutParams.weight = 1.0f;

        questionText = new TextView(this);
        questionText.setText("密保问题");
        questionText.setGravity(Gravity.CENTER);
        // The question tab starts out highlighted in orange, matching the fragment that is
        // committed first.
        questionText.setTextColor(Color.parseColor("#ff8a2c"));
        LinearLayout.LayoutParams questionTextParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, dip2px(49));

        line = new View(this);
        line.setBackgroundColor(Color.parseColor("#ff8a2c"));
        LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, dip2px(1));

        QuetionLinearLayout.addView(questionText, questionTextParams);
        QuetionLinearLayout.addView(line, lineParams);

        // 手机绑定
        LinearLayout PhoneLinearLayout = new LinearLayout(this);
        PhoneLinearLayout.setId(302);
        PhoneLinearLayout.setOnClickListener(listener);
        PhoneLinearLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams PhoneLinearLayoutParams = new LinearLayout.LayoutParams(
                0, LinearLayout.LayoutParams.FILL_PARENT);
        PhoneLinearLayoutParams.weight = 1.0f;

        phoneText = new TextView(this);
        phoneText.setText("手机绑定");
        phoneText.setTextColor(Color.BLACK);
        phoneText.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams phoneTextParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, dip2px(49));

        phoneLine = new View(this);
        phoneLine.setBackgroundColor(Color.parseColor("#CDCDCD"));
        LinearLayout.LayoutParams phoneLineParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, dip2px(1));

        PhoneLinearLayout.addView(phoneText, phoneTextParams);
        PhoneLinearLayout.addView(phoneLine, phoneLineParams);

        LinearLayout contextPwdLayout = new LinearLayout(this);
        // Every transaction here replaces into container ID 203, so that ID must stay unique in
        // the activity's view tree.
        contextPwdLayout.setId(203);
        contextPwdLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams contextPwdLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,  LinearLayout.LayoutParams.WRAP_CONTENT);

        manager = getSupportFragmentManager();
        transaction = manager.beginTransaction();

        BindQquestionFragment bindQquestionFragment = new BindQquestionFragment();
        transaction.replace(203, bindQquestionFragment,
                "bindQquestionFragment");
        // commit only schedules the transaction; it runs after onCreate has added contextPwdLayout
        // to inLayout, so ID 203 can then be found.
        transaction.commit();

        oneLinearLayout.addView(QuetionLinearLayout, QuetionLinearLayoutParams);
        oneLinearLayout.addView(PhoneLinearLayout, PhoneLinearLayoutParams);

        inLayout.addView(oneLinearLayout, oneLinearLayoutParams);
        inLayout.addView(contextPwdLayout, contextPwdLayoutParams);

        setContentView(outLayout);
    }

    /**
     * Handles both tabs; 301 selects the security question and 302 selects phone binding, and any
     * other ID does nothing.
     */
    View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case 301:
                    // The chosen tab gets orange text and an orange underline, and the other tab
                    // goes back to black text and a grey line.
                    questionText.setTextColor(Color.parseColor("#ff8a2c"));
                    line.setBackgroundColor(Color.parseColor("#ff8a2c"));

                    phoneText.setTextColor(Color.BLACK);
                    phoneLine.setBackgroundColor(Color.parseColor("#CDCDCD"));


                    manager = getSupportFragmentManager();
                    transaction = manager.beginTransaction();

                    // A new fragment is created on every click, even on the tab already shown, so
                    // that tab's fragment starts over.
                    BindQquestionFragment bindQquestionFragment = new BindQquestionFragment();
                    transaction.replace(203, bindQquestionFragment,
                            "bindQquestionFragment");
                    transaction.commit();
                    break;
                case 302:
                    // Mirrors the 301 case, with the phone tab highlighted and the question tab
                    // greyed.
                    phoneText.setTextColor(Color.parseColor("#ff8a2c"));
                    phoneLine.setBackgroundColor(Color.parseColor("#ff8a2c"));

                    questionText.setTextColor(Color.BLACK);
                    line.setBackgroundColor(Color.parseColor("#CDCDCD"));


                    manager = getSupportFragmentManager();
                    transaction = manager.beginTransaction();

                    BindPhoneFragment bindPhoneFragment = new BindPhoneFragment();
                    transaction.replace(203, bindPhoneFragment,
                            "bindQquestionFragment");
                    transaction.commit();
                    break;
            }
        }
    };


}
