/*
 * Shows the user's system messages in a pull-to-refresh, load-more list that is filled page by
 * page from a POST endpoint. getData moves the page counter, sends the request and, on success,
 * passes the body through AESCode.desEncrypt, parses UserSysMsgList into MessageInfo objects and
 * posts them to the handler. The handler replaces the list on a refresh or appends to it on a
 * load, then notifies the adapter. Every failure goes to loadFailed, which restores the page
 * counter and ends the list's spinner. The adapter reads the shared messageInfos list, and tapping
 * a row requests the detail for that message's ID.
 */
package com.evmelor.view.membercenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.evmelor.biz.http.UserGiftMsgGameHttpBiz;
import com.evmelor.biz.http.UserHttpBizBase;
import com.evmelor.core.AESCode;
import com.evmelor.core.SDKInstace;
import com.evmelor.entity.MessageInfo;
import com.evmelor.view.base.AutoListView2;
import com.evmelor.view.base.BaseFragment;
import com.evmelor.view.common.BindSecussDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReadedMessageFragment extends BaseFragment implements
		AutoListView2.OnLoadListener, AutoListView2.OnRefreshListener {

	/**
	 * Backing list for the adapter; it is changed only in handleMessage, by clear or addAll, so
	 * rows always match the last page data that was delivered.
	 */
	private List<MessageInfo> messageInfos = new ArrayList<MessageInfo>();
	private MessageAdapter messageAdapter;
	/**
	 * One-based number of the last page requested; getData moves it before sending and loadFailed
	 * moves it back.
	 */
	private int Page_Index = 1;
	private int Refresh_From = 1; // the page reached before a refresh, kept if the refresh fails
	/**
	 * Replaced by the Total_Page value of each successful response; the handler compares it with
	 * Page_Index before appending a loaded page.
	 */
	private int Total_Page = 1;
	AutoListView2 messageListView;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		LinearLayout mainLayout = new LinearLayout(getActivity());
		LinearLayout.LayoutParams mainLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		mainLayout.setLayoutParams(mainLayoutParams);

		messageListView = new AutoListView2(getActivity());
		messageListView.setPadding(dip2px(0), dip2px(10), dip2px(0), dip2px(0));
		messageListView.setDivider(new ColorDrawable(Color.parseColor("#00000000")));
		messageListView.setDividerHeight(10);
		// Ten rows per page; setResultSize in the handler reports how many rows the latest page
		// actually had.
		messageListView.setPageSize(10);
		messageAdapter = new MessageAdapter(getActivity());
		messageListView.setAdapter(messageAdapter);

		messageListView.setOnRefreshListener(this);
		messageListView.setOnLoadListener(this);

		RelativeLayout.LayoutParams giftListViewParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);

		mainLayout.addView(messageListView, giftListViewParams);
		// Starts the first refresh as soon as the views exist; the rows arrive later, through the
		// handler.
		initData();
		return mainLayout;
	}

	private void initData() {
		// Mode 0 sets Page_Index to 1 and replaces the list once the data arrives.
		getData(0);
	}

	@Override
	public void onLoad() {
		// Mode 1 requests the next page and appends it once the data arrives.
		getData(1);
	}

	@Override
	public void onRefresh() {
		getData(0);
	}

	// what: 0 = refresh, 1 = load more
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The list is never null here, because getData always sends the list it has just
			// built.
			List<MessageInfo> result = (List<MessageInfo>) msg.obj;
			switch (msg.what) {
			case 0:
				messageListView.onRefreshComplete();
				messageInfos.clear();
				messageInfos.addAll(result);
				break;

			case 1:
				// With Total_Page 3, a load that raised Page_Index to 4 is not appended here,
				// while setResultSize and notifyDataSetChanged below still run.
				if (Total_Page >= Page_Index) {
					messageListView.onLoadComplete();
					messageInfos.addAll(result);
				}
				break;
			default:
				break;
			}
			// Receives the size of this page alone, for example 10 for a full page or fewer for
			// the last one.
			messageListView.setResultSize(result.size());
			messageAdapter.notifyDataSetChanged();
		}

	};

	private void getData(final int RorL) {
		// A new list is built for each request and handed to the handler as msg.obj, so no other
		// request writes into it.
		final List<MessageInfo> result = new ArrayList<MessageInfo>();
		switch (RorL) {
		case 0:
			// Refresh always starts again from page 1, e.g. after loading pages 1 to 3, a refresh
			// requests page 1 and the next load-more requests page 2; a failed refresh keeps page 3.
			Refresh_From = Page_Index;
			Page_Index = 1;
			break;
		case 1:
			// Page_Index goes up before the request is sent; loadFailed rolls it back.
			Page_Index++;
			break;
		default:
			break;
		}

		HttpUtils post = new HttpUtils();
		String url = UserHttpBizBase.BaseUrl + "/Api/User.ashx";
		// The request carries the Page_Index already adjusted above, together with the user ID and
		// token from SDKInstace.uEntity.
		post.send(HttpRequest.HttpMethod.POST, url, UserGiftMsgGameHttpBiz
				.msgPost(Page_Index, SDKInstace.uEntity.getUserID(), SDKInstace.uEntity.getToken(),
						1),
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String content) {
						loadFailed(RorL);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						System.out.println("Post游戏列表返回:"
								+ AESCode.desEncrypt(responseInfo.result,
										UserHttpBizBase.ApiEnKey_1001,
										UserHttpBizBase.ApiEnIV_1001));
						// The body is passed through AESCode.desEncrypt with the 1001 key and IV
						// before it is parsed as JSON.
						String _result = AESCode.desEncrypt(responseInfo.result,
								UserHttpBizBase.ApiEnKey_1001,
								UserHttpBizBase.ApiEnIV_1001);
						try {
							JSONObject object = new JSONObject(_result);
							// Only Status 1 updates the list; any other status, or a JSONException
							// from a missing key, leaves the list unchanged (see loadFailed).
							if (1 == object.getInt("Status")) {
								// Stored before the page is posted, so the handler compares
								// against this response's page count.
								Total_Page = object.getInt("Total_Page");
								JSONArray jsonArray = object
										.getJSONArray("UserSysMsgList");
								// Every element must have AddDateTime, ID, Info and Type; one
								// missing key throws JSONException, and the catch below then drops
								// the whole page.
								for (int i = 0; i < jsonArray.length(); i++) {
									JSONObject object2 = jsonArray
											.getJSONObject(i);
									MessageInfo messageInfo = new MessageInfo();
									messageInfo.setTime(object2
											.getString("AddDateTime"));
									messageInfo.setMessageId(object2
											.getInt("ID"));
									messageInfo.setMessageContext(object2
											.getString("Info"));
									messageInfo.setType(object2
											.getInt("Type"));
									result.add(messageInfo);
								}
								Message msg = handler.obtainMessage();
								// Passing RorL through msg.what makes the handler replace the list
								// for a refresh and append for a load.
								msg.what = RorL;
								msg.obj = result;
								handler.sendMessage(msg);
							} else {
								loadFailed(RorL);
							}
						} catch (JSONException e) {
							e.printStackTrace();
							loadFailed(RorL);
						}
					}
				});

	}

	/** 未取到数据：结束刷新或加载，退回刷新前或未取到的那一页，并提示 */
	private void loadFailed(int RorL) {
		// For example, a load that moved Page_Index from 2 to 3 and then failed sets it back to 2,
		// so the next load asks for page 3 again; a refresh restores the value saved in
		// Refresh_From.
		if (RorL == 1) {
			Page_Index--;
			messageListView.onLoadComplete();
		} else {
			Page_Index = Refresh_From;
			messageListView.onRefreshComplete();
		}
		Toast.makeText(messageListView.getContext(), "消息加载失败，请稍后再试", Toast.LENGTH_SHORT).show();
	}

	/**
	 * Reads the fragment's messageInfos directly, so the count and the rows follow every change
	 * the handler makes, and position serves as the item ID.
	 */
	class MessageAdapter extends BaseAdapter {
		Context mContext;

		public MessageAdapter(Context context) {
			mContext = context;
		}

		@Override
		public int getCount() {
			return messageInfos.size();
		}

		@Override
		public Object getItem(int position) {
			return messageInfos.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// Each call builds the whole row view tree from scratch for the message at this
			// position.
			final MessageInfo info = messageInfos.get(position);

			LinearLayout mainlinearLayout = new LinearLayout(mContext);

			RelativeLayout giftItem = new RelativeLayout(mContext);
			// The fixed IDs 201 to 204 give the RelativeLayout rules something to point at; they
			// only need to be unique inside one row.
			giftItem.setId(201);
			giftItem.setBackgroundColor(Color.WHITE);
			RelativeLayout.LayoutParams giftItemParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, dip2px(50));
			giftItem.setLayoutParams(giftItemParams);
			// The margin is set after setLayoutParams, which still takes effect because the row
			// holds this same params object.
			giftItemParams.topMargin = dip2px(10);

			ImageView icon = new ImageView(mContext);
			icon.setId(202);
			icon.setBackgroundDrawable(getLogoDrawable("noread.png"));
			RelativeLayout.LayoutParams iconLayoutParams = new RelativeLayout.LayoutParams(
					dip2px(20), dip2px(20));
			icon.setLayoutParams(iconLayoutParams);
			iconLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL,
					giftItem.getId());
			iconLayoutParams.leftMargin = dip2px(15);

			TextView message = new TextView(mContext);
			message.setId(203);
			message.setSingleLine();
			// This text is replaced with the message's own content further down, before the row is
			// returned.
			message.setText("恭喜XXXXX充值成功恭喜XXXXX充值成功恭喜XXXXX充值成功恭喜XXXXX充值成功");
			message.setTextSize(15);
			message.setTextColor(Color.BLACK);
			RelativeLayout.LayoutParams messageLayoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			message.setLayoutParams(messageLayoutParams);
			messageLayoutParams.addRule(RelativeLayout.RIGHT_OF, icon.getId());
			// The 90dp right margin leaves room for the date, which is aligned to the parent's
			// right edge.
			messageLayoutParams.setMargins(dip2px(10), dip2px(0), dip2px(90), 0);
			messageLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL,
					giftItem.getId());

			TextView time = new TextView(mContext);
			time.setId(204);
			// Replaced with the message's own date further down.
			time.setText("3月10号");
			time.setTextSize(12);
			time.setTextColor(Color.BLACK);
			RelativeLayout.LayoutParams timeParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			time.setLayoutParams(timeParams);
			timeParams.rightMargin = dip2px(15);
			timeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,
					giftItem.getId());
			timeParams.addRule(RelativeLayout.CENTER_VERTICAL, giftItem.getId());

			View lineD = new View(mContext);
			lineD.setBackgroundColor(Color.parseColor("#CDCDCD"));
			RelativeLayout.LayoutParams lineDParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, dip2px(1));
			lineDParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,
					giftItem.getId());

			giftItem.addView(icon);
			giftItem.addView(message);
			giftItem.addView(time);
			giftItem.addView(lineD, lineDParams);

			mainlinearLayout.addView(giftItem);

			// Type 0 shows the noread icon; any other Type value shows the read icon.
			if (info.getType() == 0) {
				icon.setBackgroundDrawable(getLogoDrawable("noread.png"));
			} else {
				icon.setBackgroundDrawable(getLogoDrawable("read.png"));
			}


			message.setText(info.getMessageContext());
			// Only the part before the first space is shown, so a date-and-time value keeps just
			// its date, and a value without a space is shown whole.
			String timeStr = info.getTime().split(" ")[0];
			time.setText(timeStr);

			// info is final, so each row's listener keeps its own message ID for the detail
			// request.
			giftItem.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					HttpUtils post = new HttpUtils();
					String url = UserHttpBizBase.BaseUrl + "/Api/User.ashx";
					post.send(
							HttpRequest.HttpMethod.POST,
							url,
							UserGiftMsgGameHttpBiz.SysMsgDetailPost(info.getMessageId(), SDKInstace.uEntity
									.getUserID(), SDKInstace.uEntity.getToken()),
							new RequestCallBack<String>() {
								// A failed detail request is ignored; the row stays as it is.
								@Override
								public void onFailure(HttpException error,
										String content) {

								}

								@Override
								public void onSuccess(
										ResponseInfo<String> responseInfo) {
									System.out.println("Post游戏列表返回:"
											+ AESCode.desEncrypt(
													responseInfo.result,
													UserHttpBizBase.ApiEnKey_1001,
													UserHttpBizBase.ApiEnIV_1001));
									String _result = AESCode.desEncrypt(
											responseInfo.result,
											UserHttpBizBase.ApiEnKey_1001,
											UserHttpBizBase.ApiEnIV_1001);
									try {
										JSONObject object = new JSONObject(
												_result);
										// On Status 1 a dialog is prepared with the response's
										// Info field as its text and a close button that dismisses
										// it.
										if (1 == object.getInt("Status")) {
                                            final BindSecussDialog alertDialog = new BindSecussDialog(
													getActivity());
											alertDialog.setTitle("消息详情");
											alertDialog
													.setMessage(object
															.getString("Info"));
											alertDialog.setNegativeButton(
													"关闭",
													new View.OnClickListener() {
														@SuppressLint("NewApi")
														@Override
														public void onClick(
																View v) {
															alertDialog.dismiss();
														}
													});

										}

									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
							});
				}
			});

			return mainlinearLayout;
		}

	}

}
