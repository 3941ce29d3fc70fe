/*
 * Response to the forgot-password request, exposing the RanCode string parsed from the reply.
 */
package com.ralnorix.protocol.http;

import com.google.gson.annotations.Expose;

public class ForgetPassResp extends PacketResp {
	@Expose
	private String RanCode;
	
	public ForgetPassResp() {
		Command = HttpDefine.FORGET_PASS_RESP;
	}

	public String getRanCode() {
		return RanCode;
	}

	public void setRanCode(String ranCode) {
		RanCode = ranCode;
	}
}
