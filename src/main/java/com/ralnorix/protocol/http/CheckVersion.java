/*
 * Request packet carrying an int version code and a phone-system string, each sent under its field
 * name.
 */
package com.ralnorix.protocol.http;

import com.google.gson.annotations.Expose;

public class CheckVersion extends PacketRequest {
	/**
	 * An unset code goes out as 0, because Gson writes primitive fields even at their default.
	 */
	@Expose
	private int CurrentVersionCode;
	@Expose
	private String PhoneSystem;	
	public CheckVersion() {
		Command = HttpDefine.CHECK_VERSION;
	}
	public int getCurrentVersionCode() {
		return CurrentVersionCode;
	}
	public void setCurrentVersionCode(int currentVersionCode) {
		CurrentVersionCode = currentVersionCode;
	}
	public String getPhoneSystem() {
		return PhoneSystem;
	}
	public void setPhoneSystem(String phoneSystem) {
		PhoneSystem = phoneSystem;
	}
}
