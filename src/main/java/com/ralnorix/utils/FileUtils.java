package com.ralnorix.utils;

import java.io.File;
import java.text.DecimalFormat;

public class FileUtils {

	/** Bytes in a file or directory tree; 0 when it is missing. */
	public static long getDirSize(File dir) {
		if (dir == null || !dir.exists()) {
			return 0;
		}
		if (dir.isFile()) {
			return dir.length();
		}
		long size = 0;
		for (File file : dir.listFiles()) {
			size += getDirSize(file);
		}
		return size;
	}

	/** 0KB, 12.5KB, 3.21MB, 1.02GB */
	public static String formatFileSize(long size) {
		DecimalFormat df = new DecimalFormat("#0.##");
		// Sizes below 1 MB are shown in KB, so 512 bytes shows as 0.5KB.
		if (size < 1024 * 1024) {
			return df.format(size / 1024.0) + "KB";
		} else if (size < 1024 * 1024 * 1024) {
			return df.format(size / (1024.0 * 1024)) + "MB";
		}
		return df.format(size / (1024.0 * 1024 * 1024)) + "GB";
	}
}
