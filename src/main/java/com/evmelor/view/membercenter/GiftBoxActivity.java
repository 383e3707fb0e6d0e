package com.evmelor.view.membercenter;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evmelor.biz.http.UserGiftMsgGameHttpBiz;
import com.evmelor.core.SDKInstace;
import com.evmelor.view.base.NewBaseFragmentActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 礼包箱：ListView 301，空列表 TextView 302
 */
public class GiftBoxActivity extends NewBaseFragmentActivity {
	private List<JSONObject> gifts = new ArrayList<JSONObject>();
	private GiftAdapter giftAdapter;
	private ListView giftListView;
	private TextView emptyText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((TextView) findViewById(1012)).setText("礼包箱");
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

		BoxPost.send(this, "/Api/User.ashx", UserGiftMsgGameHttpBiz.UserGiftListPost(1,
				SDKInstace.uEntity.getUserID(), SDKInstace.uEntity.getToken()), null,
				new BoxPost.OnOk() {
					@Override
					public void onOk(JSONObject object) throws JSONException {
						JSONArray jsonArray = object.getJSONArray("UserGiftList");
						for (int i = 0; i < jsonArray.length(); i++) {
							gifts.add(jsonArray.getJSONObject(i));
						}
						giftAdapter.notifyDataSetChanged();
						giftListView.setVisibility(gifts.isEmpty() ? View.GONE : View.VISIBLE);
						emptyText.setVisibility(gifts.isEmpty() ? View.VISIBLE : View.GONE);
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
			JSONObject gift = gifts.get(position);

			LinearLayout row = new LinearLayout(GiftBoxActivity.this);
			row.setOrientation(LinearLayout.VERTICAL);
			row.setBackgroundColor(Color.WHITE);
			row.setPadding(dip2px(15), dip2px(10), dip2px(15), dip2px(10));

			TextView name = new TextView(GiftBoxActivity.this);
			name.setText(gift.optString("Name"));
			name.setTextSize(15);
			name.setTextColor(Color.BLACK);

			TextView code = new TextView(GiftBoxActivity.this);
			code.setText("礼包码：" + gift.optString("Code"));
			code.setTextSize(12);
			code.setTextColor(Color.parseColor("#ff8a2c"));

			row.addView(name);
			row.addView(code);
			return row;
		}
	}
}
