/*
 * Response to the protocol request, carrying one URL string read from the JSON key AgreementUrl.
 */
package com.ralnorix.protocol.http;

import com.google.gson.annotations.Expose;

public class GetProtocolResp extends PacketResp {
	@Expose
	private String  AgreementUrl;
	
	public GetProtocolResp() {
		Command = HttpDefine.GET_PROTOCOL_RESP;
	}
	public String getAgreementUrl() {
		return AgreementUrl;
	}
	public void setAgreementUrl(String agreementUrl) {
		AgreementUrl = agreementUrl;
	}	
}
