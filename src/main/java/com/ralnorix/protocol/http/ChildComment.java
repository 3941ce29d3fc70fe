/*
 * Data holder for one comment entry parsed from JSON. It records the comment's own ReviewId and
 * InfoId, its text and time, its author, and the user it replies to, by id and by name.
 */
package com.ralnorix.protocol.http;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class ChildComment implements Serializable{
	@Expose
	private int ReviewId;
	@Expose
	private int InfoId;
	@Expose
	private String Contents;
	@Expose
	private int CreateUserId;
	@Expose
	private String CreateUserName;
	/**
	 * Kept as the raw string from the JSON; no date parsing happens here.
	 */
	@Expose
	private String AddTime;
	/**
	 * ReplyUserId and ReplyUserName are separate keys, so nothing here keeps the name matching the
	 * id. An absent id reads as 0 and an absent name as null.
	 */
	@Expose
	private int ReplyUserId;
	@Expose
	private String ReplyUserName;
	public int getReviewId() {
		return ReviewId;
	}
	public void setReviewId(int reviewId) {
		ReviewId = reviewId;
	}
	public int getInfoId() {
		return InfoId;
	}
	public void setInfoId(int infoId) {
		InfoId = infoId;
	}
	public String getContents() {
		return Contents;
	}
	public void setContents(String contents) {
		Contents = contents;
	}
	public int getCreateUserId() {
		return CreateUserId;
	}
	public void setCreateUserId(int createUserId) {
		CreateUserId = createUserId;
	}
	public String getCreateUserName() {
		return CreateUserName;
	}
	public void setCreateUserName(String createUserName) {
		CreateUserName = createUserName;
	}
	public String getAddTime() {
		return AddTime;
	}
	public void setAddTime(String addTime) {
		AddTime = addTime;
	}
	public int getReplyUserId() {
		return ReplyUserId;
	}
	public void setReplyUserId(int replyUserId) {
		ReplyUserId = replyUserId;
	}
	public String getReplyUserName() {
		return ReplyUserName;
	}
	public void setReplyUserName(String replyUserName) {
		ReplyUserName = replyUserName;
	}
}
