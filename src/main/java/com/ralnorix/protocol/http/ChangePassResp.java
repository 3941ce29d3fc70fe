/*
 * Response type for changing a password that sets only its Command code.
 */
package com.ralnorix.protocol.http;

public class ChangePassResp extends PacketResp {
	
	public ChangePassResp() {
		Command = HttpDefine.CHANGE_PASSWORD_RESP;
	}
}
