package com.ralnorix.protocol.http;

import com.google.gson.annotations.Expose;

/**
 * The GrantLogin is for third app login when the first time
 * to login our system. If the user is validate. Please give
 * a user name and password for him.
 */
public class GrantLoginResp extends PacketResp {
	
	/**
	 * The logged-in user is null until it is set, and Gson by default omits it from the JSON while
	 * it is null.
	 */
	@Expose
	private UserInfo LoginUser;
	
	/**
	 * Default constructor
	 */
	public GrantLoginResp(){
		super();
		// The command code is set after the base constructor so that it identifies this packet as
		// a third-party login response.
		Command = HttpDefine.GRANT_LOGIN_RESP;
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
