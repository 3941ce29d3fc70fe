/*
 * Request with no body fields, only the about-us command code.
 */
package com.ralnorix.protocol.http;

public class GetAboutUs extends PacketRequest {
	
	public GetAboutUs() {
		Command = HttpDefine.GET_ABOUTUS;
	}
}
