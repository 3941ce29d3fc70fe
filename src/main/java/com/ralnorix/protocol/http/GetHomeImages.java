/*
 * Request with no body fields, only the home-images command code.
 */
package com.ralnorix.protocol.http;

public class GetHomeImages extends PacketRequest {
	
	public GetHomeImages() {
		Command = HttpDefine.GET_HOME_IMAGES;
	}
}
