/*
 * Version-check response holding the nested AppInfo read from the JSON key of that name. It is
 * null if the key is absent.
 */
package com.ralnorix.protocol.http;

import com.google.gson.annotations.Expose;

public class CheckVersionResp extends PacketResp {
	@Expose
	private AppInfo AppInfo;
	
	public CheckVersionResp() {
		Command = HttpDefine.CHECK_VERSION_RESP;
	}

	public AppInfo getAppInfo() {
		return AppInfo;
	}

	public void setAppInfo(AppInfo appInfo) {
		AppInfo = appInfo;
	}
}
