/*
 * Request with no body fields, only the news-type command code.
 */
package com.ralnorix.protocol.http;

public class GetNewsType extends PacketRequest {
	
	public GetNewsType() {
		Command = HttpDefine.GET_NEWSTYPE;
	}
}
