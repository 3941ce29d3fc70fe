/*
 * Request packet for deleting an article, identified by SubId together with the UserId sent
 * alongside it.
 */
package com.ralnorix.protocol.http;

import com.google.gson.annotations.Expose;

public class DeleteArticle extends PacketRequest {
	@Expose
	private int UserId;
	@Expose
	private int SubId;
	
	public DeleteArticle() {
		Command = HttpDefine.DELETE_ARTICLE;
	}

	public int getUserId() {
		return UserId;
	}

	public void setUserId(int userId) {
		UserId = userId;
	}

	public int getSubId() {
		return SubId;
	}

	public void setSubId(int subId) {
		SubId = subId;
	}
}
