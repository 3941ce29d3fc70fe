package com.ralnorix.protocol.http;

import com.google.gson.annotations.Expose;

/**
 * Response to ForgetPass with the code the server returns.
 */
public class ForgetPassResp extends PacketResp {
	@Expose
	private String RanCode;
	
	public ForgetPassResp() {
		Command = 100020;
	}

	public String getRanCode() {
		return RanCode;
	}

	public void setRanCode(String ranCode) {
		RanCode = ranCode;
	}
}
