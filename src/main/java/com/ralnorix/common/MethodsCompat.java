/*
 * Returns the context's external cache directory, which is null when no shared storage is
 * available.
 */
package com.ralnorix.common;

import android.content.Context;

import java.io.File;

public class MethodsCompat {

	public static File getExternalCacheDir(Context context) {
		return context.getExternalCacheDir();
	}
}
