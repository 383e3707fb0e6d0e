package com.evmelor.view.membercenter;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evmelor.biz.http.UserGiftMsgGameHttpBiz;
import com.evmelor.core.SDKInstace;
import com.evmelor.view.base.NewBaseFragmentActivity;
import com.evmelor.view.common.BindSecussDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 礼包中心：ListView 301，空列表 TextView 302，行内领取 Button 351
 */
public class GiftCenterActivity extends NewBaseFragmentActivity {
	private List<JSONObject> gifts = new ArrayList<JSONObject>();
	private GiftAdapter giftAdapter;
	private ListView giftListView;
	private TextView emptyText;
	float[] radius = { 5, 5, 5, 5, 5, 5, 5, 5 };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((TextView) findViewById(1012)).setText("礼包中心");
		LinearLayout inLayout = (LinearLayout) findViewById(201);

		emptyText = new TextView(this);
		emptyText.setId(302);
		emptyText.setText("暂无礼包");
		emptyText.setTextSize(15);
		emptyText.setTextColor(Color.parseColor("#999999"));
		emptyText.setGravity(Gravity.CENTER);
		emptyText.setPadding(0, dip2px(30), 0, 0);
		emptyText.setVisibility(View.GONE);

		giftListView = new ListView(this);
		giftListView.setId(301);
		giftAdapter = new GiftAdapter();
		giftListView.setAdapter(giftAdapter);

		inLayout.addView(emptyText, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		inLayout.addView(giftListView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

		BoxPost.send(this, "/Api/Game.ashx", UserGiftMsgGameHttpBiz.GameGift(1), null,
				new BoxPost.OnOk() {
					@Override
					public void onOk(JSONObject object) throws JSONException {
						JSONArray jsonArray = object.getJSONArray("GiftList");
						for (int i = 0; i < jsonArray.length(); i++) {
							gifts.add(jsonArray.getJSONObject(i));
						}
						giftAdapter.notifyDataSetChanged();
						giftListView.setVisibility(gifts.isEmpty() ? View.GONE : View.VISIBLE);
						emptyText.setVisibility(gifts.isEmpty() ? View.VISIBLE : View.GONE);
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

	class GiftAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return gifts.size();
		}

		@Override
		public Object getItem(int position) {
			return gifts.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final JSONObject gift = gifts.get(position);

			LinearLayout row = new LinearLayout(GiftCenterActivity.this);
			row.setGravity(Gravity.CENTER_VERTICAL);
			row.setBackgroundColor(Color.WHITE);
			row.setPadding(dip2px(15), dip2px(10), dip2px(15), dip2px(10));

			LinearLayout textLayout = new LinearLayout(GiftCenterActivity.this);
			textLayout.setOrientation(LinearLayout.VERTICAL);

			TextView name = new TextView(GiftCenterActivity.this);
			name.setText(gift.optString("Name"));
			name.setTextSize(15);
			name.setTextColor(Color.BLACK);

			TextView info = new TextView(GiftCenterActivity.this);
			info.setText(gift.optString("Info"));
			info.setTextSize(12);
			info.setTextColor(Color.parseColor("#999999"));

			textLayout.addView(name);
			textLayout.addView(info);

			Button receiveBtn = new Button(GiftCenterActivity.this);
			receiveBtn.setId(351);
			receiveBtn.setText("领取");
			receiveBtn.setTextSize(14);
			receiveBtn.setTextColor(Color.WHITE);
			receiveBtn.setBackgroundDrawable(getButtonBg("#ff8a2c", true, radius));
			receiveBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					receive(gift.optInt("ID"));
				}
			});

			row.addView(textLayout, new LinearLayout.LayoutParams(
					0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
			row.addView(receiveBtn, new LinearLayout.LayoutParams(dip2px(60), dip2px(30)));
			return row;
		}
	}
}
