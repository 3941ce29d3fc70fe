/*
 * Response to posting a comment, carrying the ReviewId read from the reply's JSON, or 0 if the key
 * is absent.
 */
package com.ralnorix.protocol.http;

import com.google.gson.annotations.Expose;

public class AddCommentResp extends PacketResp {
	@Expose
	private int ReviewId;	
	public AddCommentResp() {
		Command = HttpDefine.ADD_COMMENT_RESP;
	}
	public int getReviewId() {
		return ReviewId;
	}
	public void setReviewId(int reviewId) {
		ReviewId = reviewId;
	}
}
