/*
 * Sets the title and puts a ReadedMessageFragment into content container 201 with replace, so a
 * later transaction on that container would swap the fragment rather than stack it.
 */
package com.evmelor.view.membercenter;

import android.os.Bundle;
import android.widget.TextView;

import com.evmelor.view.base.NewBaseFragmentActivity;

/**
 * 消息中心：ReadedMessageFragment 放在内容容器 201
 */
public class MessageCenterActivity extends NewBaseFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((TextView) findViewById(1012)).setText("消息中心");
		getSupportFragmentManager().beginTransaction()
				.replace(201, new ReadedMessageFragment(), "readedMessageFragment").commit();
	}
}
