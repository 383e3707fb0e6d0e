/*
 * Shared base for the paged box lists: a subclass calls load() from onCreate, supplies the post
 * parameters for each page and builds one row view per JSON item. load() adds an empty-list tip
 * and an AutoListView2 to the base layout, posts page 1 through BoxPost, and appends each reply's
 * array to items, which ItemAdapter reads. Later pages are requested by the list's load listener.
 * Page_Index is shared by that listener and the failure handler, so a failed page is asked for
 * again.
 */
package com.evmelor.view.membercenter;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.evmelor.view.base.AutoListView2;
import com.evmelor.view.base.NewBaseFragmentActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 盒子列表页（礼包中心、礼包箱、游戏推荐）：AutoListView2 301（分页），空列表 TextView 302，行内按钮 Button 351
 */
abstract class BoxListActivity extends NewBaseFragmentActivity {
	/**
	 * Holds every row fetched so far across all pages, in reply order; this class only appends to
	 * it.
	 */
	private final List<JSONObject> items = new ArrayList<JSONObject>();
	private final ItemAdapter adapter = new ItemAdapter();
	private final float[] radius = { 5, 5, 5, 5, 5, 5, 5, 5 };
	/**
	 * Number of the page last requested, starting at 1; onLoad raises it before sending and onFail
	 * lowers it again.
	 */
	private int Page_Index = 1;

	/** 列表中的一行 */
	abstract View getRow(JSONObject item);

	/** 第 Page_Index 页的 post 参数 */
	abstract RequestParams getParams(int Page_Index);

	/** 设置标题，post 第一页并按 listName 列出；最后一行露出且上一页满页则追加下一页；未取到则提示 */
	void load(String title, String emptyTip, final String api, final String listName) {
		((TextView) findViewById(1012)).setText(title);
		LinearLayout inLayout = (LinearLayout) findViewById(201);

		final TextView emptyText = new TextView(this);
		emptyText.setId(302);
		emptyText.setText(emptyTip);
		emptyText.setTextSize(15);
		emptyText.setTextColor(Color.parseColor("#999999"));
		emptyText.setGravity(Gravity.CENTER);
		emptyText.setPadding(0, dip2px(30), 0, 0);
		emptyText.setVisibility(View.GONE);

		final AutoListView2 listView = new AutoListView2(this);
		listView.setId(301);
		listView.setPageSize(10);
		listView.setAdapter(adapter);

		inLayout.addView(emptyText, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		inLayout.addView(listView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

		final BoxPost.OnOk onOk = new BoxPost.OnOk() {
			@Override
			public void onOk(JSONObject object) throws JSONException {
				// A reply without listName throws here; BoxPost catches that and calls onFail, so
				// nothing is appended.
				JSONArray jsonArray = object.getJSONArray(listName);
				for (int i = 0; i < jsonArray.length(); i++) {
					items.add(jsonArray.getJSONObject(i));
				}
				listView.onLoadComplete();
				// setResultSize gets this page's count, not the total in items; with page size 10,
				// a page of 7 marks the last page.
				listView.setResultSize(jsonArray.length());
				adapter.notifyDataSetChanged();
				// Visibility follows the accumulated items, not this page: an empty later page
				// keeps earlier rows shown. A failed first page never reaches this line, so the
				// tip stays hidden then.
				listView.setVisibility(items.isEmpty() ? View.GONE : View.VISIBLE);
				emptyText.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
			}

			@Override
			public void onFail() {
				// 未取到：结束加载；第二页起退回未取到的那一页，下次露出最后一行时再取
				if (Page_Index > 1) {
					// Example: onLoad sends page 2 and it fails, so Page_Index drops back to 1 and
					// the next onLoad asks for page 2 again.
					Page_Index--;
				}
				listView.onLoadComplete();
			}
		};
		listView.setOnLoadListener(new AutoListView2.OnLoadListener() {
			@Override
			public void onLoad() {
				// Pre-increment: the new number is stored and sent at once, so onFail can undo it.
				BoxPost.send(BoxListActivity.this, api, getParams(++Page_Index), "加载失败，请稍后再试", onOk);
			}
		});
		// The first request uses the initial Page_Index of 1.
		BoxPost.send(this, api, getParams(Page_Index), "加载失败，请稍后再试", onOk);
	}

	/** 一行：标题、说明，以及可选的按钮（buttonText 为 null 时没有） */
	LinearLayout newRow(String title, String detail, int detailColor, String buttonText,
			View.OnClickListener onButton) {
		// Horizontal row: the text column has zero width and weight 1.0, so it takes all the width
		// left over, and the optional button sits at the right with a fixed 60 by 30 dp size.
		LinearLayout row = new LinearLayout(this);
		row.setGravity(Gravity.CENTER_VERTICAL);
		row.setBackgroundColor(Color.WHITE);
		row.setPadding(dip2px(15), dip2px(10), dip2px(15), dip2px(10));

		LinearLayout textLayout = new LinearLayout(this);
		textLayout.setOrientation(LinearLayout.VERTICAL);

		TextView name = new TextView(this);
		name.setText(title);
		name.setTextSize(15);
		name.setTextColor(Color.BLACK);

		TextView info = new TextView(this);
		info.setText(detail);
		info.setTextSize(12);
		info.setTextColor(detailColor);

		textLayout.addView(name);
		textLayout.addView(info);
		row.addView(textLayout, new LinearLayout.LayoutParams(
				0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));

		if (buttonText != null) {
			Button button = new Button(this);
			// Every row's button gets the same id 351, so the id alone does not tell rows apart;
			// each click goes through that row's own onButton listener.
			button.setId(351);
			button.setText(buttonText);
			button.setTextSize(14);
			button.setTextColor(Color.WHITE);
			button.setBackgroundDrawable(getButtonBg("#ff8a2c", true, radius));
			button.setOnClickListener(onButton);
			row.addView(button, new LinearLayout.LayoutParams(dip2px(60), dip2px(30)));
		}
		return row;
	}

	/**
	 * Backs the list view with items; the position doubles as the item id.
	 */
	class ItemAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// convertView is not reused: each call builds a new row through the subclass's getRow.
			return getRow(items.get(position));
		}
	}
}
