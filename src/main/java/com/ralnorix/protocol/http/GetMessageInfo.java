/*
 * Request packet asking for one message by its int MsgId.
 */
package com.ralnorix.protocol.http;

import com.google.gson.annotations.Expose;

public class GetMessageInfo extends PacketRequest {
	@Expose
	private int MsgId;
	
	public GetMessageInfo() {
		Command = HttpDefine.GET_MESSAGE_INFO;
	}

	public int getMsgId() {
		return MsgId;
	}

	public void setMsgId(int msgId) {
		MsgId = msgId;
	}
}
