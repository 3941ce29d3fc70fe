/*
 * Started service that reads the download URL and app name from its start intent. On a background
 * thread it downloads the installer into the private files directory, updating a progress
 * notification after every chunk. When done it removes the notification and opens the system
 * installer on the file. On failure it changes the notification title and shows a toast on the
 * main thread. It stops itself in both cases and is not restarted if the system kills it.
 */
package com.ralnorix.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.ralnorix.R;
import com.ralnorix.common.Constant;
import com.ralnorix.utils.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载新版本安装包, 通知栏显示进度, 完成后打开安装界面
 */
public class UpdateService extends Service {
	private static final int NOTIFY_ID = 1;
	private static final String CHANNEL_ID = "update";

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		final String downloadUrl = intent.getStringExtra("download_url");
		final String appName = intent.getStringExtra("appName");
		final NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		// A notification channel needs API 26 or later. Creating a channel that already exists has
		// no effect, so every start can make this call.
		manager.createNotificationChannel(
				new NotificationChannel(CHANNEL_ID, getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
		final Notification.Builder builder = new Notification.Builder(this, CHANNEL_ID)
				.setSmallIcon(R.drawable.icon).setContentTitle("正在下载" + (appName == null ? "" : appName));
		// The download thread has no looper, so the failure toast is posted to the main looper.
		final Handler mainHandler = new Handler(Looper.getMainLooper());
		new Thread() {
			@Override
			public void run() {
				// Every download writes to the same file name, replacing the previous one.
				File apk = new File(getFilesDir(), Constant.APP_NAME);
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(downloadUrl).openConnection();
					conn.setConnectTimeout(Constant.CONNECT_TIMEOUT);
					// getContentLength returns -1 when the server sends no length. Then total <= 0
					// makes the progress bar indeterminate.
					int total = conn.getContentLength();
					InputStream in = conn.getInputStream();
					FileOutputStream out = new FileOutputStream(apk);
					byte[] buffer = new byte[4096];
					int n, done = 0;
					while ((n = in.read(buffer)) != -1) {
						out.write(buffer, 0, n);
						done += n;
						// Progress is updated after each chunk. For example, with total 10000 and
						// full 4096-byte reads, the bar shows 4096, 8192 and then 10000.
						manager.notify(NOTIFY_ID, builder.setProgress(total, done, total <= 0).build());
					}
					out.close();
					in.close();
					manager.cancel(NOTIFY_ID);
					Intent install = new Intent(Intent.ACTION_VIEW);
					install.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
					// A Service has no activity task of its own, so starting an activity from it
					// needs FLAG_ACTIVITY_NEW_TASK.
					install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(install);
				} catch (Exception e) {
					e.printStackTrace();
					manager.notify(NOTIFY_ID, builder.setContentTitle("下载失败").setProgress(0, 0, false).build());
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							ToastUtil.show(UpdateService.this, "下载失败,请稍后重试");
						}
					});
				}
				// Reached after both success and failure, so the service ends once the thread
				// finishes.
				stopSelf();
			}
		}.start();
		// START_NOT_STICKY keeps the system from restarting the service with a null intent after
		// killing it.
		return START_NOT_STICKY;
	}
}
