/*
 * Request packet with Command CHANGE_PASSWORD. The user id and both passwords go out as @Expose
 * fields, and an unset password string is left out of the JSON.
 */
package com.ralnorix.protocol.http;

import com.google.gson.annotations.Expose;

/**
 * Changes the user's password when OldPwd is right.
 */
public class ChangePass extends PacketRequest {
	@Expose
	private int UserId;
	@Expose
	private String OldPwd;
	@Expose
	private String NewPwd;

	public ChangePass() {
		super();
		Command = HttpDefine.CHANGE_PASSWORD;
	}

	public void setUserId(int userId) {
		UserId = userId;
	}

	public void setOldPwd(String oldPwd) {
		OldPwd = oldPwd;
	}

	public void setNewPwd(String newPwd) {
		NewPwd = newPwd;
	}
}
