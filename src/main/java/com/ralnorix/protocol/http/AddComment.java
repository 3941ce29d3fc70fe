/*
 * Request packet for posting a comment. The constructor fixes the inherited Command code, and the
 * five exposed fields form the body. Gson uses each field name, capitals included, as its JSON key
 * unless a naming policy is set.
 */
package com.ralnorix.protocol.http;

import com.google.gson.annotations.Expose;

public class AddComment extends PacketRequest {
	@Expose
	private int UserId;
	@Expose
	private int InfoId;
	@Expose
	private int ReplyUserId;
	@Expose
	private String Contents;
	/**
	 * An int left unset stays 0, and Gson still writes primitive fields, so this key is sent even
	 * when never assigned.
	 */
	@Expose
	private int ReplyReviewId;	
	public AddComment() {
		Command = HttpDefine.ADD_COMMENT;
	}
	public int getUserId() {
		return UserId;
	}
	public void setUserId(int userId) {
		UserId = userId;
	}
	public int getInfoId() {
		return InfoId;
	}
	public void setInfoId(int infoId) {
		InfoId = infoId;
	}
	public int getReplyUserId() {
		return ReplyUserId;
	}
	public void setReplyUserId(int replyUserId) {
		ReplyUserId = replyUserId;
	}
	public String getContents() {
		return Contents;
	}
	public void setContents(String contents) {
		Contents = contents;
	}
	public int getReplyReviewId() {
		return ReplyReviewId;
	}
	public void setReplyReviewId(int replyReviewId) {
		ReplyReviewId = replyReviewId;
	}	
}
