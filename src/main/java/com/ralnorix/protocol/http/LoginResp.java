package com.ralnorix.protocol.http;

import com.google.gson.annotations.Expose;

/**
 * The response to the Login request, carrying the logged-in user.
 */
public class LoginResp extends PacketResp {
	/**
	 * The user is null until set, so readers of a deserialized response should check for null
	 * before use.
	 */
	@Expose
	private UserInfo LoginUser;
	/**
	 * Default constructor
	 */
	public LoginResp() {
		super();
		// The command is fixed at construction. Deserializing JSON with a different Command value
		// would replace it.
		Command = HttpDefine.LOGIN_RESP;
	}
	/**
	 * @return the loginUser
	 */
	public UserInfo getLoginUser() {
		return LoginUser;
	}
	/**
	 * @param loginUser the loginUser to set
	 */
	public void setLoginUser(UserInfo loginUser) {
		this.LoginUser = loginUser;
	}

	
}
