/*
 * Response holding the InfoList of NewsInfo entries for the my-store command. Like the other list
 * responses, the list starts empty.
 */
package com.ralnorix.protocol.http;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class GetMyStoreResp extends PacketResp {
	@Expose
	private List<NewsInfo> InfoList = new ArrayList<NewsInfo>();
	
	public GetMyStoreResp() {
		Command = HttpDefine.GET_MYSTORE_RESP;
	}

	public List<NewsInfo> getInfoList() {
		return InfoList;
	}

	public void setInfoList(List<NewsInfo> infoList) {
		InfoList = infoList;
	}
}
