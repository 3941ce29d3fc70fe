/*
 * Response holding the MsgList of MessageInfo entries. The list is initialised empty, so a reply
 * without MsgList still gives an empty list.
 */
package com.ralnorix.protocol.http;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class GetMessagesResp extends PacketResp {
	@Expose
	private List<MessageInfo> MsgList = new ArrayList<MessageInfo>();
	
	public GetMessagesResp() {
		Command = HttpDefine.GET_MESSAGES_RESP;
	}

	public List<MessageInfo> getMsgList() {
		return MsgList;
	}

	public void setMsgList(List<MessageInfo> messageList) {
		MsgList = messageList;
	}
}
