/*
 * Response holding the SlideList of HomeImages entries. The list is initialised empty, so a
 * missing key gives an empty list, and the getter returns the live list.
 */
package com.ralnorix.protocol.http;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class GetHomeImagesResp extends PacketResp {
	@Expose
	private List<HomeImages> SlideList = new ArrayList<HomeImages>();
	
	public GetHomeImagesResp() {
		Command = HttpDefine.GET_HOME_IMAGES_RESP;
	}

	public List<HomeImages> getSlideList() {
		return SlideList;
	}

	public void setSlideList(List<HomeImages> slideList) {
		SlideList = slideList;
	}
}
