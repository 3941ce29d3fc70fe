/*
 * Response type for the delete-store command that sets only its Command code.
 */
package com.ralnorix.protocol.http;

public class DeleteStoreResp extends PacketResp {
	
	public DeleteStoreResp() {
		Command = HttpDefine.DELETE_STORE_RESP;
	}
}
