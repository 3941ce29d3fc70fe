package com.ralnorix.protocol.http;

import com.google.gson.annotations.Expose;

/**
 * Response giving the address of the message content.
 */
public class GetMessageInfoResp extends PacketResp {
	@Expose
	private String MsgUrl;
	
	public GetMessageInfoResp() {
		Command = 100018;
	}

	public String getMsgUrl() {
		return MsgUrl;
	}

	public void setMsgUrl(String msgUrl) {
		MsgUrl = msgUrl;
	}
}
