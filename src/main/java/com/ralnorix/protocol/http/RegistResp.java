package com.ralnorix.protocol.http;

import com.google.gson.annotations.Expose;

/**
 * The response to the Regist request, carrying the new user id.
 */
public class RegistResp extends PacketResp {
	
	/**
	 * The new user's id. It is 0 if the server sent none.
	 */
	@Expose
	private int UserId;
	
	/**
	 * Default constructor
	 */
	public RegistResp() {
		super();
		// The code is set after super(), so the response identifies itself as a registration
		// reply.
		Command = HttpDefine.REGIST_RESP;
	}

	/**
	 * @return the userId
	 */
	public int getUserId() {
		return UserId;
	}

	/**
	 * @param userId the userId to set
	 */
	public void setUserId(int userId) {
		this.UserId = userId;
	}
	
	
}
