/*
 * Password-recovery screen with two equal tabs, one for recovery by security question and one for
 * recovery by phone, above a container whose content is a fragment swapped on tab taps. onCreate
 * looks up views by id in the layout already in place after super.onCreate, sets the title, builds
 * the tab row and the container with id 203, and commits FindPwdByQues as the first fragment. A
 * shared click listener recolours the tabs and replaces the fragment in the container according to
 * the tapped tab's id.
 */
package com.evmelor.view.login;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmelor.view.base.NewBaseFragmentActivity;

/**
 * 找回密码页面
 */
public class FindPwdActivity extends NewBaseFragmentActivity {
	private TextView questionText;
	private TextView phoneText;
	private View line;
	private View phoneLine;
	private FragmentTransaction transaction;
	private FragmentManager manager; 
	/**
	 * Dispatches on the ids 301 and 302 set in onCreate. The chosen tab gets orange text and
	 * underline, the other black text and a grey line. Each tap creates a new fragment and
	 * replace() removes whatever the container held, even when the same tab is tapped twice.
	 */
	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case 301:
				questionText.setTextColor(Color.parseColor("#ff8a2c"));
				line.setBackgroundColor(Color.parseColor("#ff8a2c"));
				phoneText.setTextColor(Color.BLACK);
				phoneLine.setBackgroundColor(Color.parseColor("#CDCDCD"));
				
		        manager = getSupportFragmentManager();  
		        transaction = manager.beginTransaction();
		        FindPwdByQues findPwdByQues=new FindPwdByQues();
		        transaction.replace(203, findPwdByQues, "findPwdByQues"); 
		        transaction.commit();  
				break;
			case 302:
				phoneText.setTextColor(Color.parseColor("#ff8a2c"));
				phoneLine.setBackgroundColor(Color.parseColor("#ff8a2c"));
				questionText.setTextColor(Color.BLACK);
				line.setBackgroundColor(Color.parseColor("#CDCDCD"));
				
		        manager = getSupportFragmentManager();  
		        transaction = manager.beginTransaction();  
		        FindPwdByMsg findPwdByMsg=new FindPwdByMsg();
		        transaction.replace(203, findPwdByMsg, "findPwdByMsg");
		        transaction.commit();  
				break;
			}
		}
		
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Views 100, 1012 and 201 are looked up rather than created, so they must exist in the
		// layout set before this point; findViewById returns null for a missing id.
		LinearLayout outLayout=(LinearLayout) findViewById(100);
		TextView title=(TextView) findViewById(1012);
	    title.setText("找回密码");
	    LinearLayout inLayout=(LinearLayout) findViewById(201);
	    
	    LinearLayout oneLinearLayout=new LinearLayout(this);
	    oneLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
	    oneLinearLayout.setBackgroundColor(Color.WHITE);
	    LinearLayout.LayoutParams oneLinearLayoutParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dip2px(50));
	    
	    LinearLayout QuetionLinearLayout=new LinearLayout(this);
	    QuetionLinearLayout.setId(301);
	    QuetionLinearLayout.setOnClickListener(listener);
	    QuetionLinearLayout.setOrientation(LinearLayout.VERTICAL);
	    // Width 0 with weight 1 on both tabs splits the row into equal halves.
	    LinearLayout.LayoutParams QuetionLinearLayoutParams=new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
	    QuetionLinearLayoutParams.weight=1;
	    questionText=new TextView(this);
	    questionText.setText("密保找回");
	    questionText.setGravity(Gravity.CENTER);
	    questionText.setTextColor(Color.parseColor("#ff8a2c"));
	    // The 49 dp text plus the 1 dp line below it fills the 50 dp tab row.
	    LinearLayout.LayoutParams questionTextParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dip2px(49));
	    line=new View(this);
	    line.setBackgroundColor(Color.parseColor("#ff8a2c"));
	    LinearLayout.LayoutParams lineParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dip2px(1));
	    QuetionLinearLayout.addView(questionText, questionTextParams);
	    QuetionLinearLayout.addView(line, lineParams);
	    
	    LinearLayout PhoneLinearLayout=new LinearLayout(this);
	    PhoneLinearLayout.setId(302);
	    PhoneLinearLayout.setOnClickListener(listener);
	    PhoneLinearLayout.setOrientation(LinearLayout.VERTICAL);
	    LinearLayout.LayoutParams PhoneLinearLayoutParams=new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
	    PhoneLinearLayoutParams.weight=1;
	    phoneText=new TextView(this);
	    phoneText.setText("手机找回");
	    phoneText.setTextColor(Color.BLACK);
	    phoneText.setGravity(Gravity.CENTER);
	    LinearLayout.LayoutParams phoneTextParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dip2px(49));
	    phoneLine=new View(this);
	    phoneLine.setBackgroundColor(Color.parseColor("#CDCDCD"));
	    LinearLayout.LayoutParams phoneLineParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dip2px(1));
	    PhoneLinearLayout.addView(phoneText, phoneTextParams);
	    PhoneLinearLayout.addView(phoneLine, phoneLineParams);
	    
	    LinearLayout contextPwdLayout=new LinearLayout(this);
	    contextPwdLayout.setId(203);
	    contextPwdLayout.setOrientation(LinearLayout.VERTICAL);
	    LinearLayout.LayoutParams contextPwdLayoutParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	    
	    // commit() is asynchronous, so the transaction runs after onCreate returns, by which time
	    // container 203 has been added to the view tree below.
	    manager = getSupportFragmentManager();  
        transaction = manager.beginTransaction();  
        FindPwdByQues findPwdByQues=new FindPwdByQues();
        transaction.replace(203, findPwdByQues, "findPwdByQues"); 
	    transaction.commit();

	    oneLinearLayout.addView(QuetionLinearLayout,QuetionLinearLayoutParams);
	    oneLinearLayout.addView(PhoneLinearLayout,PhoneLinearLayoutParams);
	    
	    inLayout.addView(oneLinearLayout,oneLinearLayoutParams);
	    inLayout.addView(contextPwdLayout,contextPwdLayoutParams);
	    setContentView(outLayout);  
	}
}
