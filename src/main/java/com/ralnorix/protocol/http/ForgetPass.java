/*
 * Request packet for the forgot-password command. Its only body field is the Email string, which
 * is null until set.
 */
package com.ralnorix.protocol.http;

import com.google.gson.annotations.Expose;

public class ForgetPass extends PacketRequest {
	@Expose
	private String Email;
	
	public ForgetPass() {
		Command = HttpDefine.FORGET_PASS;
	}

	public String getEmail() {
		return Email;
	}

	public void setEmail(String email) {
		Email = email;
	}	
}
