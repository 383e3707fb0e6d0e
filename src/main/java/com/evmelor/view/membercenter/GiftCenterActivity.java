/*
 * Lists available gifts from the GiftList array and lets the user claim one. A claim posts the
 * gift's ID with the user's id and token, and on success builds a dialog that shows the returned
 * code.
 */
package com.evmelor.view.membercenter;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.lidroid.xutils.http.RequestParams;
import com.evmelor.biz.http.UserGiftMsgGameHttpBiz;
import com.evmelor.core.SDKInstace;
import com.evmelor.view.common.BindSecussDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 礼包中心：ListView 301，空列表 TextView 302，行内领取 Button 351
 */
public class GiftCenterActivity extends BoxListActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		load("礼包中心", "暂无礼包", "/Api/Game.ashx", "GiftList");
	}

	@Override
	RequestParams getParams(int Page_Index) {
		return UserGiftMsgGameHttpBiz.GameGift(Page_Index);
	}

	@Override
	View getRow(final JSONObject gift) {
		return newRow(gift.optString("Name"), gift.optString("Info"), Color.parseColor("#999999"),
				"领取", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// optInt gives 0 when the entry has no ID, and that 0 is what gets posted.
						receive(gift.optInt("ID"));
					}
				});
	}

	private void receive(int giftId) {
		BoxPost.send(this, "/Api/Game.ashx", UserGiftMsgGameHttpBiz.ReceiveGiftPost(giftId,
				SDKInstace.uEntity.getUserID(), SDKInstace.uEntity.getToken()),
				"领取失败，请稍后再试", new BoxPost.OnOk() {
					@Override
					public void onOk(JSONObject object) throws JSONException {
						final BindSecussDialog alertDialog = new BindSecussDialog(
								GiftCenterActivity.this);
						alertDialog.setTitle("领取成功");
						// getString throws if the reply lacks Code; BoxPost then calls the default
						// onFail, which does nothing, so the dialog is left without its message
						// and close button and no toast appears.
						alertDialog.setMessage("礼包码：" + object.getString("Code"));
						alertDialog.setNegativeButton("关闭", new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								alertDialog.dismiss();
							}
						});
					}
				});
	}
}
