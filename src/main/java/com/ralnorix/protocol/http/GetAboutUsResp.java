/*
 * Response to the about-us request, carrying one URL string under the JSON key AboutUsUrl.
 */
package com.ralnorix.protocol.http;

import com.google.gson.annotations.Expose;

public class GetAboutUsResp extends PacketResp {
	@Expose
	private String  AboutUsUrl;
	
	public GetAboutUsResp() {
		Command = HttpDefine.GET_ABOUTUS_RESP;
	}
	public String getAboutUsUrl() {
		return AboutUsUrl;
	}
	public void setAboutUsUrl(String agreementUrl) {
		AboutUsUrl = agreementUrl;
	}	
}
