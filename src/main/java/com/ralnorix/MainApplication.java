/*
 * Application object that starts the image loader at launch and holds the current activity and
 * handler that callers set. It reports whether a network is connected, and saves and reads
 * Serializable objects as private files named by a key. It also empties the files, cache and
 * external cache directories.
 */
package com.ralnorix;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 全局应用: 当前界面与handler, 网络状态, 列表缓存与图片加载
 */
public class MainApplication extends Application {
	private Handler currentHandler;
	private Activity currentActivity;

	@Override
	public void onCreate() {
		super.onCreate();
		// Sets up the global ImageLoader once, before any displayImage call such as the banner
		// pager's.
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}

	public void setCurrentHandler(Handler handler) {
		this.currentHandler = handler;
	}

	public void setCurrentActivity(Activity activity) {
		this.currentActivity = activity;
	}

	public boolean isNetworkAvailable() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * 保存对象到私有存储
	 */
	public void saveObject(Serializable object, String key) {
		try {
			// The key is the file name in the app's private files directory, the same path
			// readObject finds through getFileStreamPath. MODE_PRIVATE replaces any earlier file
			// with that key.
			ObjectOutputStream out = new ObjectOutputStream(openFileOutput(key, MODE_PRIVATE));
			out.writeObject(object);
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 读取保存的对象, 没有时返回null
	 */
	public Serializable readObject(String key) {
		// A missing file returns null without logging. A failed read or cast also returns null,
		// after printing the stack trace.
		if (!getFileStreamPath(key).exists()) {
			return null;
		}
		try {
			ObjectInputStream in = new ObjectInputStream(new FileInputStream(getFileStreamPath(key)));
			Serializable object = (Serializable) in.readObject();
			in.close();
			return object;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 清除app缓存: 文件, 缓存和外部缓存目录
	 */
	public void clearAppCache() {
		clearDir(getFilesDir());
		clearDir(getCacheDir());
		clearDir(getExternalCacheDir());
	}

	/**
	 * Deletes depth first, so each directory is emptied before its own delete, because File.delete
	 * fails on a non-empty directory. The directory passed in is kept.
	 */
	private void clearDir(File dir) {
		// A null directory, such as an absent external cache, or a plain file whose listFiles is
		// null, ends the recursion here.
		File[] files = dir == null ? null : dir.listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			clearDir(file);
			file.delete();
		}
	}
}
