/*
 * Paged request with Command GET_MYSTORE. UserId, CurPage and PageSize are serialized as set, and
 * any left unset are sent as 0.
 */
package com.ralnorix.protocol.http;

import com.google.gson.annotations.Expose;

/**
 * A page of the user's stored news.
 */
public class GetMyStore extends PacketRequest {
	@Expose
	private int UserId;
	@Expose
	private int CurPage;
	@Expose
	private int PageSize;

	public GetMyStore() {
		super();
		Command = HttpDefine.GET_MYSTORE;
	}

	public void setUserId(int userId) {
		UserId = userId;
	}

	public void setCurPage(int curPage) {
		CurPage = curPage;
	}

	public void setPageSize(int pageSize) {
		PageSize = pageSize;
	}
}
