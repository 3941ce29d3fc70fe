/*
 * Response carrying a NewsUrl string and an IsFav int that stays 0 when the reply omits it.
 */
package com.ralnorix.protocol.http;

import com.google.gson.annotations.Expose;

public class GetNewsInfoResp extends PacketResp {
	@Expose
	private String  NewsUrl;
	@Expose
	private int IsFav = 0;
	
	public GetNewsInfoResp() {
		Command = HttpDefine.GET_NEWSINFO_RESP;
	}

	public String getNewsUrl() {
		return NewsUrl;
	}

	public void setNewsUrl(String newsUrl) {
		NewsUrl = newsUrl;
	}

	public int getIsFav() {
		return IsFav;
	}

	public void setIsFav(int isFav) {
		IsFav = isFav;
	}
}
