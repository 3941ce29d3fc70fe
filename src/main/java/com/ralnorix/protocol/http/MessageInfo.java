/*
 * Reply item filled from JSON. Title and AddTime fill a message row, and MsgId is sent as the
 * messageId extra when the row is tapped.
 */
package com.ralnorix.protocol.http;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * A message notice in the message list.
 */
public class MessageInfo implements Serializable {
	@Expose
	private int MsgId;
	@Expose
	private String Title;
	@Expose
	private String AddTime;

	public int getMsgId() {
		return MsgId;
	}

	public String getTitle() {
		return Title;
	}

	public String getAddTime() {
		return AddTime;
	}
}
