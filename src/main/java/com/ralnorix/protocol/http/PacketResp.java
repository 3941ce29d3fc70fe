package com.ralnorix.protocol.http;

import com.google.gson.annotations.Expose;

/**
 * The response packet: Result 1 means success, otherwise ErrorMsg says why.
 */
public class PacketResp extends Packet {
	/**
	 * Callers compare this with HttpDefine.RESPONSE_SUCCESS, as ProtocolActivity.show does.
	 */
	@Expose
	private int Result;
	@Expose
	private String ErrorMsg;

	public int getResult() {
		return Result;
	}

	public void setResult(int result) {
		Result = result;
	}

	public String getErrorMsg() {
		return ErrorMsg;
	}

	public void setErrorMsg(String errorMsg) {
		ErrorMsg = errorMsg;
	}
}
