/*
 * Offers an in-app update: start shows a confirm dialog, and its download button checks the URL,
 * opens a progress dialog and fetches the file on a background thread into the external cache
 * directory. A timer posts message 1 every second, so the handler recomputes progress from the
 * bytes read so far and the content length. The thread posts 2 on success to stop the timer, close
 * the dialog and open the package installer, or 3 on an IO error to close the dialog and show a
 * toast. downloadBrowser instead hands a URL to whatever activity views it.
 */
package com.evmelor.core;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.evmelor.biz.control.SDKControl;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Timer;
import java.util.TimerTask;

public class UpgradeUtil {

	/**
	 * Built when the class is first loaded, from SDKInstace.sEntity, so that entity must be set
	 * before this class is touched.
	 */
	public static final String APK_NAME = "CH_GAMEUPDATE_"
			+ SDKInstace.sEntity.getAppID() + ".apk";
	private Context context;
	private String savePath;

	private ProgressDialog pd;
	private String downloadUrl;

	// 最大的进度 100%
	private static int MAX_PROGRESS = 100;
	private Timer timer;
	/**
	 * Bytes written so far and total content length; the download thread writes them and the
	 * handler reads them.
	 */
	private int wanchengdu, length;

	private TimerTask task = new TimerTask() {
		// 通知handler更新进度
		@Override
		public void run() {
			handler.sendEmptyMessage(1);
		}
	};

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// 处理拿到的handler
			switch (msg.what) {
			case 1:
				// 更新UI，显示完成度
				int i = (int) (((double) wanchengdu / (double) length) * 100);
				pd.setProgress(i);
				System.out.println("wanchengdu: " + wanchengdu);
				System.out.println("下载进度:" + i + "%");
				break;
			case 2:
				// 关闭timer,然后安装APK
				if (timer != null) {
					timer.cancel();
				}

				pd.dismiss();

				// Same path the download thread wrote to: the cache directory plus APK_NAME.
				File file = new File(savePath + APK_NAME);
				Uri uri = Uri.fromFile(file);
				Intent it = new Intent(Intent.ACTION_VIEW);
				it.setDataAndType(uri,
						"application/vnd.android.package-archive");
				context.startActivity(it);

				break;
			case 3:
				// 下载失败：关闭timer和进度条，提示用户
				if (timer != null) {
					timer.cancel();
				}
				pd.dismiss();
				Toast.makeText(context, "更新包下载失败，请稍后重试", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	public UpgradeUtil(Context context, String downloadUrl) {
		this.context = context;
		// The trailing slash lets savePath + APK_NAME form a file path.
		savePath = context.getExternalCacheDir().getPath() + "/";
		System.out.println("savePath: " + savePath);
		this.downloadUrl = downloadUrl;
		SDKControl.LockLogin = false;
	}

	public void start() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("版本更新");
		builder.setMessage("已有新版本，为使您拥有更好的游戏体验，请点击确定更新!")
				.setCancelable(false);
		builder.setPositiveButton("立即下载", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// 校验下载地址是否有效
				if (downloadUrl == null || downloadUrl.length() == 0
						|| !downloadUrl.startsWith("https://")
						|| !downloadUrl.endsWith("apk")) {
					return;
				}

				// 进度条，在下载的时候实时更新进度，提高用户友好度
				pd = new ProgressDialog(context);
				pd.setMax(MAX_PROGRESS);
				pd.setTitle("游戏更新包下载进度");
				pd.setCancelable(false);
				pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				pd.setIndeterminate(false);
				pd.show();

				downloadAPK(downloadUrl, savePath);
			}
		});
		builder.setNegativeButton("下次再说", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {

			}
		});

		AlertDialog alert = builder.create();
		alert.show();
	}

	private void downloadAPK(final String downloadUrl, final String savePath) {
		// 开启另一个线程下载安装包
		new Thread() {
			public void run() {
				InputStream inputStream = null;
				FileOutputStream fileOutputStream = null;
				HttpURLConnection conn = null;
				try {

					// 创建一个URL连接
					URL url = new URL(downloadUrl);

					conn = (HttpURLConnection) url
							.openConnection();
					// 获取网络连接
					conn.connect();
					// 获取文件大小
					length = conn.getContentLength();
					// 创建定时器，每隔1000毫秒刷新一次
					if (timer == null)
						timer = new Timer();
					// The single task field is scheduled here, and java.util.Timer rejects a task
					// already scheduled or a timer already cancelled, so each UpgradeUtil object
					// supports one download.
					timer.schedule(task, 0, 1000);

					File APKFile = new File(savePath);
					if (!APKFile.exists()) {
						// 文件夹不存在，创建
						APKFile.mkdir();
					}
					// 获取输入流
					inputStream = conn.getInputStream();
					// 创建文件输出流
					fileOutputStream = new FileOutputStream(new File(APKFile,
							APK_NAME));
					// 进行读取写文件操作
					byte buffer[] = new byte[1024 * 10];
					int singleStep = 0;
					// Reads up to 10 KB per pass and adds each count to wanchengdu, so the timer
					// ticks show progress while the loop runs.
					while ((singleStep = inputStream.read(buffer)) > 0) {
						// 写文件操作
						fileOutputStream.write(buffer, 0, singleStep);
						// 每读一次增加总的读到的长度
						wanchengdu += singleStep;
					}
					sleep(100);

					handler.sendEmptyMessage(2);

				} catch (MalformedURLException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
					handler.sendEmptyMessage(3);
				} catch (InterruptedException e) {
					e.printStackTrace();
				} finally {
					// Streams are closed and the connection released on both the success and
					// failure paths.
					try {
						if (fileOutputStream != null)
							fileOutputStream.close();
						if (inputStream != null)
							inputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
					if (conn != null)
						conn.disconnect();
				}

			}
		}.start();
	}

	/**
	 * 打开浏览器下载应用
	 * 
	 * @param mContext
	 * @param apk
	 */
	public static void downloadBrowser(Context mContext, String apk) {
		Uri uri = Uri.parse(apk);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		mContext.startActivity(intent);
	}
}
