/*
 * Lists the signed-in user's received gifts and their codes from the UserGiftList array, in rows
 * that have no button.
 */
package com.evmelor.view.membercenter;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.lidroid.xutils.http.RequestParams;
import com.evmelor.biz.http.UserGiftMsgGameHttpBiz;
import com.evmelor.core.SDKInstace;

import org.json.JSONObject;

/**
 * 礼包箱：已领取的礼包与礼包码（ListView 301，空列表 TextView 302）
 */
public class GiftBoxActivity extends BoxListActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		load("礼包箱", "暂无礼包", "/Api/User.ashx", "UserGiftList");
	}

	@Override
	RequestParams getParams(int Page_Index) {
		// Reads the user id and token from SDKInstace.uEntity on every page request, so a user
		// must be logged in before this screen opens.
		return UserGiftMsgGameHttpBiz.UserGiftListPost(Page_Index, SDKInstace.uEntity.getUserID(),
				SDKInstace.uEntity.getToken());
	}

	@Override
	View getRow(JSONObject gift) {
		return newRow(gift.optString("Name"), "礼包码：" + gift.optString("Code"),
				Color.parseColor("#ff8a2c"), null, null);
	}
}
