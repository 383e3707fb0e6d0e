/*
 * Lists recommended games page by page from the GameList array of /Api/Game.ashx; each row has a
 * download button that passes the game's DownUrl to UpgradeUtil.downloadBrowser.
 */
package com.evmelor.view.membercenter;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.lidroid.xutils.http.RequestParams;
import com.evmelor.biz.http.UserGiftMsgGameHttpBiz;
import com.evmelor.core.UpgradeUtil;

import org.json.JSONObject;

/**
 * 游戏推荐：ListView 301，空列表 TextView 302，行内下载 Button 351
 */
public class GameRecommendActivity extends BoxListActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		load("游戏推荐", "暂无游戏", "/Api/Game.ashx", "GameList");
	}

	@Override
	RequestParams getParams(int Page_Index) {
		return UserGiftMsgGameHttpBiz.GameListPost(Page_Index);
	}

	@Override
	View getRow(final JSONObject game) {
		// optString yields empty text for a missing Name or Info instead of throwing, so a partial
		// entry still renders.
		return newRow(game.optString("Name"), game.optString("Info"), Color.parseColor("#999999"),
				"下载", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						UpgradeUtil.downloadBrowser(GameRecommendActivity.this, game.optString("DownUrl"));
					}
				});
	}
}
