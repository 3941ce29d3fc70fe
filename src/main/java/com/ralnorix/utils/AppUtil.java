/*
 * Reads this package's version code and version name from the package manager, returning 0 or an
 * empty string when the lookup fails. It also compares the device's API level against a given
 * level.
 */
package com.ralnorix.utils;

import android.content.Context;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Build;

public class AppUtil {

	public static int getVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (NameNotFoundException e) {
			return 0;
		}
	}

	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (NameNotFoundException e) {
			return "";
		}
	}

	/**
	 * True when the device API level is at least versionCode. For example, 19 on an API 21 device
	 * gives true.
	 */
	public static boolean isMethodsCompat(int versionCode) {
		return Build.VERSION.SDK_INT >= versionCode;
	}
}
