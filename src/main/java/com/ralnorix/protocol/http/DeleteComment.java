/*
 * Request packet for deleting the comment with ReviewId, sent together with a UserId. Each int
 * goes out under its field name.
 */
package com.ralnorix.protocol.http;

import com.google.gson.annotations.Expose;

public class DeleteComment extends PacketRequest {
	@Expose
	private int UserId;
	@Expose
	private int ReviewId;	
	public DeleteComment() {
		Command = HttpDefine.DELETE_COMMENT;
	}
	public int getUserId() {
		return UserId;
	}
	public void setUserId(int userId) {
		UserId = userId;
	}
	public int getReviewId() {
		return ReviewId;
	}
	public void setReviewId(int reviewId) {
		ReviewId = reviewId;
	}
}
