package com.ralnorix.protocol.http;

import com.google.gson.annotations.Expose;

/**
 * The Login use cellphone and password to write account and password
 * request the server for login to us.
 */
public class Login extends PacketRequest {
	
	/**
	 * The username and password are serialized exactly as given. No hashing or trimming happens in
	 * this class.
	 */
	@Expose
	private String UserName;
	@Expose
	private String Pwd;
	/**
	 * Default constructor
	 */
	public Login() {
		super();
		// The command is set after super(), because PacketRequest's constructor zeroes it first.
		Command = HttpDefine.LOGIN;
	}
	/**
	 * @return the userName
	 */
	public String getUserName() {
		return UserName;
	}
	/**
	 * @param username the userName to set
	 */
	public void setUserName(String username) {
		this.UserName = username;
	}
	/**
	 * @return the pwd
	 */
	public String getPwd() {
		return Pwd;
	}
	/**
	 * @param password the pwd to set
	 */
	public void setPwd(String password) {
		this.Pwd = password;
	}
}
