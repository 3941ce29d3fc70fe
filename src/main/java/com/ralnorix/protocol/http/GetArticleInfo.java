/*
 * Request packet for one article's details, identified by SubId and sent with the asking UserId.
 */
package com.ralnorix.protocol.http;

import com.google.gson.annotations.Expose;

public class GetArticleInfo extends PacketRequest {
	@Expose
	private int UserId;
	@Expose
	private int SubId;
	
	public GetArticleInfo() {
		Command = HttpDefine.GET_ARTICLE_INFO;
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
