/*
 * Reports game lifecycle, role, payment, coin, item and mission events to the cn.uc.dp.sdk SDK
 * singleton, implementing the callbacks of SdkStatListener. init must run first: it starts the
 * SDK, records a one-time activation flag in SharedPreferences named after the app id, reports
 * startup, and installs a shared crash handler that passes each exception on to the handler it
 * replaced. Most event methods defer their SDK call through runWhenActivityResume, which posts to
 * the Cocos2dx activity's UI thread either at once or after a background thread sees the activity
 * become visible. Successful payments are reported once per order id, tracked in a local SQLite
 * table through DatabaseHelper.
 */
package com.meldelia.sdkstat;

import android.app.Activity;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import cn.uc.dp.sdk.Constants;
import cn.uc.dp.sdk.SDK;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;

public class UcSdkStatListener extends SdkStatListener {
	@Override
	public void init(final Activity context, final String packageId) {
		super.init(context, packageId);
		final String appId = "YOUR_APP_ID";
		final String apiToken = "YOUR_API_TOKEN";
		Log.d("statsdk", "init");
		Log.d("statsdk", "init appId:" + appId);
		Log.d("statsdk", "init apiToken: ***");

		// Passes the application context, so the SDK keeps no reference tied to this activity's
		// lifetime.
		SDK.getInstance().init(context.getApplicationContext(), appId,
				apiToken, packageId, Constants.Mode.PRODUCTION);
		SDK.getInstance().setLoggerEnabled(true);
		SharedPreferences s = context.getSharedPreferences(appId,
				context.MODE_PRIVATE);
		// On a fresh install the key is absent, the default is returned, and the activation branch
		// below runs.
		String strActivation = s.getString("activation", "");
		
		// activation is reported only once per install
		if (!strActivation.equals("1")) {
			SharedPreferences.Editor editor = s.edit();
			editor.putString("activation", "1");
			// commit writes the flag synchronously before activation is reported, so a throw from
			// appActivation still leaves the flag saved and activation is not sent again.
			editor.commit();
			SDK.getInstance().getAppEventHelper().appActivation();
			Log.d("statsdk", "init appActivation");
		}
		// Unlike activation, startup is reported on every init.
		SDK.getInstance().getAppEventHelper().appStartup();
		Log.d("statsdk", "appStartup");

		// Takes the place of the earlier default handler and hands each exception on to it after
		// reporting, so the process still ends as it would have.
		if (Thread.getDefaultUncaughtExceptionHandler() != handler) {
			// The check stops a second init from recording handler as its own predecessor, which
			// would make uncaughtException call itself without end.
			previousHandler = Thread.getDefaultUncaughtExceptionHandler();
		}
		Thread.setDefaultUncaughtExceptionHandler(handler);

	}

	// the default handler before the first init, which handler hands each exception on to; one
	// handler serves every listener, so a crash is reported once
	static Thread.UncaughtExceptionHandler previousHandler;

	// reports uncaught exceptions with their stack trace as an app crash
	static Thread.UncaughtExceptionHandler handler = new Thread.UncaughtExceptionHandler() {
		@Override
		public void uncaughtException(Thread thread, Throwable ex) {

			// error stays null if printing the trace fails, and appCrash then receives null.
			String error = null;
			ByteArrayOutputStream baos = null;
			PrintStream ps = null;
			try {
				baos = new ByteArrayOutputStream();
				ps = new PrintStream(baos);
				ex.printStackTrace(ps);
				byte[] data = baos.toByteArray();
				// PrintStream(OutputStream) and new String(byte[]) both use the platform default
				// charset, so the trace text decodes as it was written.
				error = new String(data);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					if (ps != null) {
						ps.close();
					}
					if (baos != null) {
						baos.close();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			Log.d("statsdk", "appCrash");
			SDK.getInstance().getAppEventHelper().appCrash("AppActivity", error);
			// previousHandler is null when no default handler existed before the first init; the
			// exception then ends with the report.
			if (previousHandler != null) {
				previousHandler.uncaughtException(thread, ex);
			}
		}

	};
	
	
	// runs on the UI thread, waiting (polling once a second) until the activity is visible
	static void runWhenActivityResume(Runnable run){
		if(Cocos2dxHelper.isActivityVisible()){
			try{
				// If the cast or getContext throws, the exception is dropped and run is never
				// posted.
				Cocos2dxActivity context = (Cocos2dxActivity)Cocos2dxActivity.getContext();
				context.runOnUiThread(run);
			}catch(Exception e){
			}
			return;
		}
		
		// Each call made while the activity is hidden starts its own thread, which checks
		// visibility once a second.
		new Thread(new Runnable(){
			@Override
			public void run() {
				while (true) {

					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					if (Cocos2dxHelper.isActivityVisible()) {
						try{
							Cocos2dxActivity context = (Cocos2dxActivity)Cocos2dxActivity.getContext();
							context.runOnUiThread(run);
						}catch(Exception e){
						}
						break;
					}
				}
			}
		}).start();
	}

	@Override
	public void enterGame(final SdkStatRoleInfo poolRoleInfo) {
		Log.d("statsdk", "enterGame");
		Log.d("statsdk", poolRoleInfo.toString());
		runWhenActivityResume(new Runnable(){

			@Override
			public void run() {
				Log.d("statsdk", "enterGame start");
				// The user is reported online under a fixed account label and the role id, then
				// the role with its level, which must be a decimal integer string or
				// Integer.parseInt throws on the UI thread.
				SDK.getInstance().getGameEventHelper()
				.onlineUser("玩家账户", poolRoleInfo.getRoleId());
				SDK.getInstance()
						.getGameEventHelper()
						.onlineRole(poolRoleInfo.getServerName(),
								poolRoleInfo.getRoleName(),
								Integer.parseInt(poolRoleInfo.getRoleLevel()));
				
			}});
		
	}

	@Override
	public void exitGame(final SdkStatRoleInfo poolRoleInfo) {
		Log.d("statsdk", "exitGame");
		Log.d("statsdk", poolRoleInfo.toString());
		runWhenActivityResume(new Runnable(){

			@Override
			public void run() {
				Log.d("statsdk", "exitGame start");
				// Reverses the enterGame order: the role goes offline first, then the user.
				SDK.getInstance()
						.getGameEventHelper()
						.offlineRole(poolRoleInfo.getServerName(),
								poolRoleInfo.getRoleName(),
								Integer.parseInt(poolRoleInfo.getRoleLevel()));
				SDK.getInstance().getGameEventHelper().offlineUser("玩家账户");
				
			}});
	}

	@Override
	public void createRole(final SdkStatRoleInfo poolRoleInfo) {
		Log.d("statsdk", "createRole");
		Log.d("statsdk", poolRoleInfo.toString());
		runWhenActivityResume(new Runnable(){

			@Override
			public void run() {
				Log.d("statsdk", "createRole start");
				SDK.getInstance().getGameEventHelper()
				.createUser("玩家账户", poolRoleInfo.getRoleId());
				// Role creation takes server and role name only, no level.
				SDK.getInstance()
				.getGameEventHelper()
				.createRole(poolRoleInfo.getServerName(),
						poolRoleInfo.getRoleName());
				
			}});
		
	}

	@Override
	public void levelUp(final SdkStatRoleInfo poolRoleInfo) {
		Log.d("statsdk", "levelUp ==");
		Log.d("statsdk", poolRoleInfo.toString());
		runWhenActivityResume(new Runnable(){

			@Override
			public void run() {
				Log.d("statsdk", "levelUp ==");
				SDK.getInstance()
				.getGameEventHelper()
				.levelUpTo(poolRoleInfo.getServerName(),
						poolRoleInfo.getRoleName(),
						Integer.parseInt(poolRoleInfo.getRoleLevel()));
				
			}});
		
	}

	@Override
	public void paySuc(final SdkStatRoleInfo poolRoleInfo, double payAmount,
			final String payWay, final String payContent) {
		Log.d("statsdk", "paySuc ==");
		Log.d("statsdk", poolRoleInfo.toString());
		// payAmount is not final, so it is copied into a final local before the anonymous Runnable
		// can capture it.
		final double amount = payAmount;
		runWhenActivityResume(new Runnable(){

			@Override
			public void run() {
				Log.d("statsdk", "paySuc start");
				SDK.getInstance()
					.getGameEventHelper()
					.chargeOk(poolRoleInfo.getServerName(),
							poolRoleInfo.getRoleName(),
							Integer.parseInt(poolRoleInfo.getRoleLevel()),
							payWay, payContent, amount);
				
			}});
		
	}

	@Override
	public void payFailed(final SdkStatRoleInfo poolRoleInfo, double payAmount,
			final String payWay, final String payContent, final String failedReason) {
		Log.d("StatSdk", "payFailed");
		Log.d("StatSdk", poolRoleInfo.toString());
		final double amount = payAmount;
		runWhenActivityResume(new Runnable(){

			@Override
			public void run() {
				Log.d("statsdk", "payFailed start");
				SDK.getInstance()
						.getGameEventHelper()
						.chargeFailed(poolRoleInfo.getServerName(),
								poolRoleInfo.getRoleName(),
								Integer.parseInt(poolRoleInfo.getRoleLevel()),
								payWay, payContent, amount, failedReason);
				
			}});
		
	}

	@Override
	public void onResume() {
		Log.d("statsdk", "onResume");
		// onResume triggers the SDK's check, and onDestroy its stop.
		SDK.getInstance().onCheck();

	}

	@Override
	public void onDestroy() {
		Log.d("statsdk", "onDestroy");
		SDK.getInstance().onStop();
	}
	
	public boolean queryDatabaseByOrderId(final Activity context, String orderId) {
		boolean ret = false;

		// Each call opens and closes its own "payInfo" version 1 helper; insertDatabase uses the
		// same name and version, so both reach the same orderInfo_tb.
		DatabaseHelper dbhelp = new DatabaseHelper(context, "payInfo", null, 1);
		SQLiteDatabase db = dbhelp.getReadableDatabase();

		String sqlStr = "select orderId from orderInfo_tb where orderId=?";
		// String.valueOf turns a null orderId into the text "null", which is then the bound value.
		Cursor cursor = db.rawQuery(sqlStr, new String[] { String.valueOf(orderId) });

		// ret becomes true when at least one row matches the order id.
		if (cursor != null && cursor.moveToFirst()) {
			ret = true;
		}

		cursor.close();
		db.close();
		dbhelp.close();

		return ret;
	}
	
	public void insertDatabase(final Activity context, String orderId,
			String payAmount) {
		DatabaseHelper dbhelp = new DatabaseHelper(context, "payInfo", null, 1);
		SQLiteDatabase db = dbhelp.getWritableDatabase();
		try {
			// 向数据库中插入数据
			String sqlStr = "insert into orderInfo_tb values(?,?)";
			// Values go in column order, order id then amount, both as text; a failed insert is
			// printed and swallowed, leaving the order unrecorded, so a later paySuccess with that
			// id reports it again.
			db.execSQL(sqlStr, new Object[] { String.valueOf(orderId), String.valueOf(payAmount) });
			Log.d("statsdk", "orderId 入库成功");
		} catch (Exception e) {
			e.printStackTrace();
		}
		db.close();
		dbhelp.close();
	}
	
	
	@Override
	public void paySuccess(final Activity context, final SdkStatRoleInfo poolRoleInfo, final String orderId, final String payAmount) {
		// Trace: the first call for order "A1" with amount "6" finds no row, reports 6.0 and
		// stores A1; a repeat call for A1 finds the row and only logs.
		boolean isExist = queryDatabaseByOrderId(context, orderId);
		if (isExist) {
			Log.d("statsdk", "orderId 已经入库");
		} else {
			// Double.valueOf throws on a non-numeric amount before the insert, so nothing is
			// stored; paySuc only queues its report, while the insert runs at once, so the order
			// can be recorded before the report reaches the SDK.
			paySuc(poolRoleInfo, Double.valueOf(payAmount), "充值", "人民币");
			Log.d("statsdk", "paySuc");
			insertDatabase(context, orderId, payAmount);
		}
	}

	
	// 支付虚拟币
	@Override
	public void payForCoins(final SdkStatRoleInfo poolRoleInfo,
			final String orderNumber, final String coinType, final String coinNum) {
		Log.d("statsdk", "payForCoins ==");
		Log.d("statsdk", poolRoleInfo.toString());

		runWhenActivityResume(new Runnable(){
			@Override
			public void run() {
				Log.d("payForCoins", "payForCoins ==");
				// orderNumber is parsed as a double and coinNum as an int; both must be numeric
				// strings or the parse throws on the UI thread.
				SDK.getInstance()
				.getGameEventHelper()
				.payForCoins(poolRoleInfo.getServerName(),
						poolRoleInfo.getRoleName(),
						Integer.parseInt(poolRoleInfo.getRoleLevel()),
						Double.valueOf(orderNumber), coinType,
						Integer.parseInt(coinNum));
			}});
		
	}

	// 消耗虚拟币
	@Override
	public void consumeCoins(final SdkStatRoleInfo poolRoleInfo,
			final String consumeDesc, final String coinType, final String coinNum) {
		Log.d("statsdk", "consumeCoins ==");
		Log.d("statsdk", poolRoleInfo.toString());
		
		runWhenActivityResume(new Runnable(){

			@Override
			public void run() {
				Log.d("consumeCoins", "consumeCoins ==");
				SDK.getInstance()
				.getGameEventHelper()
				.consumeCoins(poolRoleInfo.getServerName(),
						poolRoleInfo.getRoleName(),
						Integer.parseInt(poolRoleInfo.getRoleLevel()),
						consumeDesc, coinType, Integer.parseInt(coinNum));
				
			}});
		
	}
	
	// 获得虚拟币
	@Override
	public void gainCoins(final SdkStatRoleInfo poolRoleInfo,
			final String gainDesc, final String coinType, final String coinNum) {
		Log.d("statsdk", "gainCoins ==");
		Log.d("statsdk", poolRoleInfo.toString());
		
		runWhenActivityResume(new Runnable(){

			@Override
			public void run() {
				Log.d("gainCoins", "gainCoins ==");
				// gainCoins passes coinType before the description, while consumeCoins passes the
				// description first.
				SDK.getInstance()
				.getGameEventHelper()
				.gainCoins(poolRoleInfo.getServerName(),
						poolRoleInfo.getRoleName(),
						Integer.parseInt(poolRoleInfo.getRoleLevel()),
						coinType, gainDesc, Integer.parseInt(coinNum));
				
			}});
		
	}

	// 添加物品
	@Override
	public void gainItems(final SdkStatRoleInfo poolRoleInfo, final String gainDesc,
			final String itemCount, final String itemValue) {
		Log.d("statsdk", "gainItems ==");
		Log.d("statsdk", poolRoleInfo.toString());
		// Unlike most events, this runs at once on the caller's thread without waiting for
		// visibility; itemCount stays text while itemValue is parsed to an int.
		SDK.getInstance()
		.getGameEventHelper()
		.gainItems(poolRoleInfo.getServerName(),
				poolRoleInfo.getRoleName(),
				Integer.parseInt(poolRoleInfo.getRoleLevel()), gainDesc,
				itemCount, Integer.parseInt(itemValue));
		
	}
	
	// 使用物品
	@Override
	public void useItems(final SdkStatRoleInfo poolRoleInfo, final String consumeDesc,
			final String itemCount, final String itemValue) {
		Log.d("statsdk", "useItems ==");
		Log.d("statsdk", poolRoleInfo.toString());
		// Like gainItems, this calls the SDK directly on the caller's thread.
		SDK.getInstance()
		.getGameEventHelper()
		.useItems(poolRoleInfo.getServerName(),
				poolRoleInfo.getRoleName(),
				Integer.parseInt(poolRoleInfo.getRoleLevel()), consumeDesc,
				itemCount, Integer.parseInt(itemValue));
		
	}
	
	// 开始任务或副本
	@Override
	public void startActivity(final SdkStatRoleInfo poolRoleInfo,
			final String missionId) {
		Log.d("statsdk", "startActivity ==");
		Log.d("statsdk", poolRoleInfo.toString());
		
		runWhenActivityResume(new Runnable(){

			@Override
			public void run() {
				Log.d("startActivity", "startActivity ==");
				// The mission id is passed through as text, with no parsing.
				SDK.getInstance()
				.getGameEventHelper()
				.startActivity(poolRoleInfo.getServerName(),
						poolRoleInfo.getRoleName(),
						Integer.parseInt(poolRoleInfo.getRoleLevel()),
						missionId);
				
			}});
		
	}

	// 完成任务或副本
	@Override
	public void finishActivity(final SdkStatRoleInfo poolRoleInfo,
			final String missionId, final String finishState,
			final String costTime) {
		Log.d("statsdk", "finishActivity ==");
		Log.d("statsdk", poolRoleInfo.toString());
		
		runWhenActivityResume(new Runnable(){

			@Override
			public void run() {
				Log.d("finishActivity", "finishActivity ==");
				// Boolean.valueOf yields true only for "true" in any letter case; any other text,
				// null included, counts as not finished, and costTime must parse as an int.
				SDK.getInstance()
				.getGameEventHelper()
				.finishActivity(poolRoleInfo.getServerName(),
						poolRoleInfo.getRoleName(),
						Integer.parseInt(poolRoleInfo.getRoleLevel()),
						missionId, Boolean.valueOf(finishState),
						Integer.parseInt(costTime));
				
			}});
		
	}

}
