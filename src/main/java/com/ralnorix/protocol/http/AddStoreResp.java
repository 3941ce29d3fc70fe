/*
 * Response type for the add-store command that sets only its Command code.
 */
package com.ralnorix.protocol.http;

public class AddStoreResp extends PacketResp {
	
	public AddStoreResp() {
		Command = HttpDefine.ADD_STORE_RESP;
	}
}
