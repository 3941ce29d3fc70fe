/*
 * Response holding the NewTypesList of NewsType entries, initialised empty. The JSON key is
 * spelled NewTypesList, exactly as the field is.
 */
package com.ralnorix.protocol.http;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class GetNewsTypeResp extends PacketResp {
	@Expose
	private List<NewsType> NewTypesList = new ArrayList<NewsType>();
	
	public GetNewsTypeResp() {
		Command = HttpDefine.GET_NEWSTYPE_RESP;
	}

	public List<NewsType> getNewTypesList() {
		return NewTypesList;
	}

	public void setNewTypesList(List<NewsType> newTypesList) {
		NewTypesList = newTypesList;
	}
}
