package com.ralnorix.protocol.http;

import com.google.gson.annotations.Expose;

/**
 * Sets a new password for an email that asked for a code.
 */
public class ResetPass extends PacketRequest {
	/**
	 * Email identifies the account. NewPwd is sent exactly as passed to the setter.
	 */
	@Expose
	private String Email;
	@Expose
	private String NewPwd;

	public ResetPass() {
		super();
		Command = HttpDefine.RESET_PASS;
	}

	public void setEmail(String email) {
		Email = email;
	}

	public void setNewPwd(String newPwd) {
		NewPwd = newPwd;
	}
}
