package com.ralnorix.protocol.http;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * The newest app version; DownloadUrl is empty when the app is up to date.
 */
public class AppInfo implements Serializable {
	/**
	 * Serializable lets MainApplication.saveObject store it. Any added field must be serializable
	 * too.
	 */
	@Expose
	private String VersionName;
	@Expose
	private String FunDes;
	@Expose
	private String DownloadUrl;
	@Expose
	private String AppName;

	public String getVersionName() {
		return VersionName;
	}

	public String getFunDes() {
		return FunDes;
	}

	public String getDownloadUrl() {
		return DownloadUrl;
	}

	public String getAppName() {
		return AppName;
	}
}
