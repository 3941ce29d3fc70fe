/*
 * Response to a single-message request, carrying the MsgUrl string from the reply.
 */
package com.ralnorix.protocol.http;

import com.google.gson.annotations.Expose;

public class GetMessageInfoResp extends PacketResp {
	@Expose
	private String MsgUrl;
	
	public GetMessageInfoResp() {
		Command = HttpDefine.GET_MESSAGE_INFO_RESP;
	}

	public String getMsgUrl() {
		return MsgUrl;
	}

	public void setMsgUrl(String msgUrl) {
		MsgUrl = msgUrl;
	}
}
