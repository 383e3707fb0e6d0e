/*
 * Starts the SDK and decides whether login may open. Init fills the shared device entity in
 * SDKInstace.sEntity, loads config, looks up the public IP through two chained requests, and calls
 * InitSDK behind a progress dialog. The pipe-separated reply's first field chooses upgrade,
 * old-account binding, a notice or a plain start, and the result goes to SDKInstace.initCallBack.
 * The static LockLogin flag starts true and gates UserRegLoginControl.Show; checkurl and downUrl
 * hold the upgrade-check result.
 */
package com.evmelor.biz.control;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Environment;

import com.evmelor.biz.http.SDKHttpBiz;
import com.evmelor.biz.http.UserHttpBiz;
import com.evmelor.callback.HttpDataCallBack;
import com.evmelor.core.CommonUntilImpl;
import com.evmelor.core.HttpUntilImpl;
import com.evmelor.core.LoadConfigImpl;
import com.evmelor.core.ParseInt;
import com.evmelor.core.SDKInstace;
import com.evmelor.core.UpgradeUtil;
import com.evmelor.entity.SDKInfoEntity;
import com.evmelor.view.common.CHProgressDialog;
import com.evmelor.view.common.NoticePanel;
import com.evmelor.view.login.QuickRegister;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

/**
 * SDK逻辑控制层
 */
public class SDKControl {
	public static boolean LockLogin = true;
	public static boolean checkurl = false;
	public static String downUrl = null;
	
	final static String FILENAME = "SDKSource";
	final static String FOLDER = "/evmelor/";
	final static String SUFFIX = ".txt";
	/**
	 * Built once when the class loads, so targetPath points at SDKSource.txt in the evmelor folder
	 * of external storage.
	 */
	static String foldername = Environment
			.getExternalStorageDirectory().getPath() + FOLDER;
	static String targetPath = foldername + FILENAME + SUFFIX;

	/**
	 * 初始化接口
	 */	
	public static void Init() {
		SDKInstace.sEntity = new SDKInfoEntity();
		SDKInstace.sEntity.setDeviceNo(CommonUntilImpl.GetDeviceNo());
		SDKInstace.sEntity.setIMEI(CommonUntilImpl.GetIMEI());
		SDKInstace.sEntity.setDeviceModel(CommonUntilImpl.GetDeviceModel());
		LoadConfigImpl.Init();
		// The IP lookup runs alongside InitSDK and does not block it; a failure here only reports
		// the error code.
		UserHttpBiz.GetIPUrl(new HttpDataCallBack() {
			@Override
			@SuppressLint("NewApi")
			public void HttpSuccess(String result) {
				String IPUrl = result;
				// The first reply is the URL for the second request, so the IP fetch is skipped
				// when it is empty.
				if(!result.isEmpty())
				{
					 UserHttpBiz.GetIP(new HttpDataCallBack(){
							@Override
							public void HttpSuccess(String _result) {
								int start = _result.indexOf("[");
								int end = _result.indexOf("]");
								String ip = _result.substring(start + 1, end);
								SDKInstace.sEntity.setIp(ip);
								System.out.println("我的IP:" + ip);
							}
							@Override
							public void HttpFail(int ErrCode) {
							}					 
					},IPUrl);
				}
			}
			@Override
			public void HttpFail(int ErrCode) {
				CommonControl.ServerTranError(ErrCode,SDKInstace.Context,false);
			}}
		);
		final CHProgressDialog progressDialog = new CHProgressDialog(SDKInstace.Context);
		progressDialog.showDialog();
		SDKHttpBiz.InitSDK(new HttpDataCallBack() {
			public void HttpSuccess(String result) {
				progressDialog.dismiss();
				//获取广播公告
				UserHttpBiz.GetNotice(new HttpDataCallBack() {
					@Override
					public void HttpSuccess(String _result) {
						//如果有推送广播消息
						try {
							// A popup is shown only when NoticeList has entries; malformed JSON is
							// printed and otherwise ignored.
							if(new JSONObject(_result).getJSONArray("NoticeList").length()>0)
							{
								System.out.println("公告"+ _result);
								GameNoticeShow( _result);
							}
						}catch (JSONException e) {
							e.printStackTrace();
						}
						return;
					}

					@Override
					public void HttpFail(int ErrCode) {
						CommonControl.ServerTranError(ErrCode,SDKInstace.Context,false);
					}
					
				});
				// A reply with no '|', or one starting with '|', counts as a transfer error and
				// fails init.
				if (result.indexOf('|') > 0) {
					final String[] ReturnInfo = result.split("\\|");
					// A non-numeric code becomes -1 and takes the failure branch; a code of
					// exactly 0 matches neither branch, so no callback fires.
					int errNum = ParseInt.ConvertInt(ReturnInfo[0],
							-1);
					// SDK返回码大于或等于1，认为SDK可以打开
					if (errNum >= 1) {
						SDKInstace.sEntity
								.setDeviceID(Long.valueOf(ReturnInfo[1]));
						SDKInstace.sEntity.setIsInit(true);
						// Example reply "2|1234|url|1": device ID 1234, field 2 is the package
						// URL, and a field 3 other than "0" deletes the cached SDKSource file
						// first.
						if (ReturnInfo[0].equals("2")) {
							Thread thread = new Thread(new Runnable(){
								@Override
								public void run() {
									if(!ReturnInfo[3].equals("0"))
									{
										fileIsExists(targetPath);
									}
									checkurl=HttpUntilImpl.checkURL(ReturnInfo[2]);										
								}
							});	
							thread.start();
							// 判断thread是否活着
							while (thread.isAlive()) {
								try {
									Thread.sleep(1000);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}
							if(checkurl)
							{
								System.out.println("========="+checkurl);
								downUrl = ReturnInfo[2];
								// LockLogin is not cleared on this path, unlike every other
								// success branch.
								GameUpgrade(ReturnInfo[2]);
								// 升级可以“下次再说”，SDK照常打开（UpgradeUtil已放开登录）
								SDKInstace.initCallBack.InitSuccess(errNum);
							}else{
								System.out.println("========="+checkurl);
								// 更新包地址无效：不升级，照常打开SDK
								SDKControl.LockLogin = false;
								SDKInstace.initCallBack.InitSuccess(errNum);
							}
						} 
						else if (ReturnInfo[0].equals("3")) {
								SDKControl.LockLogin = false;
								// Code 3 passes field 2 as the old user ID to the QuickRegister
								// screen.
								OLDUserBind(Long.valueOf(ReturnInfo[2]));
								SDKInstace.initCallBack.InitSuccess(errNum);
						} else if(ReturnInfo[0].equals("4")){
							GameNoticeShow(ReturnInfo[2]);
							SDKControl.LockLogin = false;
							SDKInstace.initCallBack.InitSuccess(errNum);
						}
						else {
							SDKControl.LockLogin = false;
			 				SDKInstace.initCallBack
									.InitSuccess(1);
						}
					} else if (errNum < 0) {
						CommonControl.MsgBoxShow("提示", ReturnInfo[1], SDKInstace.Context);
						SDKInstace.initCallBack
								.InitFail(0);
					}
				} else {
					CommonControl.ServerTranErrNOErrCode(SDKInstace.Context);
					SDKInstace.initCallBack
							.InitFail(0);
				}
			}

			@Override
			public void HttpFail(int ErrCode) {
				progressDialog.dismiss();
				CommonControl.ServerTranError(ErrCode,SDKInstace.Context,false);
			}
		});

	}
	/**
	 * 游戏升级方法
	 */
	static void GameUpgrade(String DownLoadUrl) {
		UpgradeUtil upgradeUtil = new UpgradeUtil(SDKInstace.Context, DownLoadUrl);
		upgradeUtil.start();
	}

	/**
	 * 游戏SDK公告显示
	 */
	static void GameNoticeShow(String Content) {
		Intent intent = new Intent();
		intent.setClass(SDKInstace.Context, NoticePanel.class);
		// The content is Base64-encoded before it goes into the "Content" extra, so NoticePanel
		// receives the encoded form.
		intent.putExtra("Content", CommonUntilImpl.EnBase64(Content));
		SDKInstace.Context.startActivity(intent);
	}

	/**
	 * 合并以前账号时执行
	 */
	static void OLDUserBind(long UserID) {
		Intent intent = new Intent();
		intent.setClass(SDKInstace.Context, QuickRegister.class);
		intent.putExtra("UserID", UserID);
		SDKInstace.Context.startActivity(intent);
	}

	/**
	 * SDK关闭接口，待用
	 */
	public static void Close() {

	}
	

	/**
	 * 文件存在时删除
	 * @param filepath
	 */
	public static void fileIsExists(String filepath) {
		try {
			File f = new File(filepath);
			if (f.exists()) {
				// Any exception from checking or deleting is swallowed, so a missing or locked
				// file never interrupts init.
				delete(f);
			}
		} catch (Exception e) {
		}
	}
	
	/**
	 * 删除文件
	 * @param file
	 */
	public static void delete(File file) {
		// 没有files数组时，
		if (file.isFile()) {
			file.delete();
			return;
		}
		// 存在files数组时，
		if (file.isDirectory()) {
			File[] childFiles = file.listFiles();
			if (childFiles == null || childFiles.length == 0) {
				file.delete();
				return;
			}
			// Children go first because File.delete cannot remove a directory that still has
			// entries.
			for (int i = 0; i < childFiles.length; i++) {
				delete(childFiles[i]);
			}
			file.delete();
		}
	}

}
