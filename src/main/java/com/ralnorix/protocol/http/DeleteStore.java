/*
 * Request packet with the same UserId and InfoId fields as AddStore, but carrying the delete-store
 * command code.
 */
package com.ralnorix.protocol.http;

import com.google.gson.annotations.Expose;

public class DeleteStore extends PacketRequest {
	
	@Expose
	private int UserId;
	@Expose
	private int InfoId;
	
	public DeleteStore() {
		Command = HttpDefine.DELETE_STORE;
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
