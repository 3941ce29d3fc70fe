/*
 * Request with no body fields, only the protocol command code.
 */
package com.ralnorix.protocol.http;

public class GetProtocol extends PacketRequest {
	
	public GetProtocol() {
		Command = HttpDefine.GET_PROTOCOL;
	}
}
