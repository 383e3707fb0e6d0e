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
import com.evmelor.core.UpgradeUtil;
import com.evmelor.view.base.NewBaseFragmentActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 游戏推荐：ListView 301，空列表 TextView 302，行内下载 Button 351
 */
public class GameRecommendActivity extends NewBaseFragmentActivity {
	private List<JSONObject> games = new ArrayList<JSONObject>();
	private GameAdapter gameAdapter;
	private ListView gameListView;
	private TextView emptyText;
	float[] radius = { 5, 5, 5, 5, 5, 5, 5, 5 };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((TextView) findViewById(1012)).setText("游戏推荐");
		LinearLayout inLayout = (LinearLayout) findViewById(201);

		emptyText = new TextView(this);
		emptyText.setId(302);
		emptyText.setText("暂无游戏");
		emptyText.setTextSize(15);
		emptyText.setTextColor(Color.parseColor("#999999"));
		emptyText.setGravity(Gravity.CENTER);
		emptyText.setPadding(0, dip2px(30), 0, 0);
		emptyText.setVisibility(View.GONE);

		gameListView = new ListView(this);
		gameListView.setId(301);
		gameAdapter = new GameAdapter();
		gameListView.setAdapter(gameAdapter);

		inLayout.addView(emptyText, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		inLayout.addView(gameListView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

		BoxPost.send(this, "/Api/Game.ashx", UserGiftMsgGameHttpBiz.GameListPost(1), null,
				new BoxPost.OnOk() {
					@Override
					public void onOk(JSONObject object) throws JSONException {
						JSONArray jsonArray = object.getJSONArray("GameList");
						for (int i = 0; i < jsonArray.length(); i++) {
							games.add(jsonArray.getJSONObject(i));
						}
						gameAdapter.notifyDataSetChanged();
						gameListView.setVisibility(games.isEmpty() ? View.GONE : View.VISIBLE);
						emptyText.setVisibility(games.isEmpty() ? View.VISIBLE : View.GONE);
					}
				});
	}

	class GameAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return games.size();
		}

		@Override
		public Object getItem(int position) {
			return games.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final JSONObject game = games.get(position);

			LinearLayout row = new LinearLayout(GameRecommendActivity.this);
			row.setGravity(Gravity.CENTER_VERTICAL);
			row.setBackgroundColor(Color.WHITE);
			row.setPadding(dip2px(15), dip2px(10), dip2px(15), dip2px(10));

			LinearLayout textLayout = new LinearLayout(GameRecommendActivity.this);
			textLayout.setOrientation(LinearLayout.VERTICAL);

			TextView name = new TextView(GameRecommendActivity.this);
			name.setText(game.optString("Name"));
			name.setTextSize(15);
			name.setTextColor(Color.BLACK);

			TextView info = new TextView(GameRecommendActivity.this);
			info.setText(game.optString("Info"));
			info.setTextSize(12);
			info.setTextColor(Color.parseColor("#999999"));

			textLayout.addView(name);
			textLayout.addView(info);

			Button downBtn = new Button(GameRecommendActivity.this);
			downBtn.setId(351);
			downBtn.setText("下载");
			downBtn.setTextSize(14);
			downBtn.setTextColor(Color.WHITE);
			downBtn.setBackgroundDrawable(getButtonBg("#ff8a2c", true, radius));
			downBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					UpgradeUtil.downloadBrowser(GameRecommendActivity.this, game.optString("DownUrl"));
				}
			});

			row.addView(textLayout, new LinearLayout.LayoutParams(
					0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
			row.addView(downBtn, new LinearLayout.LayoutParams(dip2px(60), dip2px(30)));
			return row;
		}
	}
}
