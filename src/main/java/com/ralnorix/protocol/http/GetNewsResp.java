/*
 * Response holding an InfoList of NewsInfo entries under the home-news command code. The list is
 * initialised empty, so a missing key yields an empty list.
 */
package com.ralnorix.protocol.http;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class GetNewsResp extends PacketResp {
	@Expose
	private List<NewsInfo> InfoList = new ArrayList<NewsInfo>();
	
	public GetNewsResp() {
		Command = HttpDefine.GET_HOME_NEWS_RESP;
	}

	public List<NewsInfo> getInfoList() {
		return InfoList;
	}

	public void setInfoList(List<NewsInfo> infoList) {
		InfoList = infoList;
	}
}
