/*
 * Request packet for one news item, with UserId starting at 0.
 */
package com.ralnorix.protocol.http;

import com.google.gson.annotations.Expose;

public class GetNewsInfo extends PacketRequest {
	@Expose
	private int InfoId;
	@Expose
	private int UserId = 0;
	
	public GetNewsInfo() {
		Command = HttpDefine.GET_NEWSINFO;
	}

	/**
	 * The accessor names say NewsId, but they read and write InfoId, so the JSON key sent is
	 * InfoId.
	 */
	public int getNewsId() {
		return InfoId;
	}

	public void setNewsId(int newsId) {
		InfoId = newsId;
	}

	public int getUserId() {
		return UserId;
	}

	public void setUserId(int userId) {
		UserId = userId;
	}	
}
