/*
 * Request packet naming a UserId and an InfoId for the add-store command. Gson sends both ints
 * under their field names as JSON keys.
 */
package com.ralnorix.protocol.http;

import com.google.gson.annotations.Expose;

public class AddStore extends PacketRequest {
	
	@Expose
	private int UserId;
	@Expose
	private int InfoId;
	
	public AddStore() {
		Command = HttpDefine.ADD_STORE;
	}
	public int getUserId() {
		return UserId;
	}

	public void setUserId(int userId) {
		UserId = userId;
	}

	public int getInfoId() {
		return InfoId;
	}

	public void setInfoId(int infoId) {
		InfoId = infoId;
	}
}
