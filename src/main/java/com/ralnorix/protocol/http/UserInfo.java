/*
 * Read-only user record filled from JSON by field name. Being Serializable, it can be stored and
 * read back with MainApplication.saveObject and readObject.
 */
package com.ralnorix.protocol.http;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * A user as the server sends it in LoginUser.
 */
public class UserInfo implements Serializable {
	@Expose
	private int UserId;
	@Expose
	private String UserName;
	@Expose
	private String Email;
	@Expose
	private String PhoneNo;

	public int getUserId() {
		return UserId;
	}

	public String getUserName() {
		return UserName;
	}

	public String getEmail() {
		return Email;
	}

	public String getPhoneNo() {
		return PhoneNo;
	}
}
