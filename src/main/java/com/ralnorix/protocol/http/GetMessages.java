/*
 * Paged request with Command GET_MESSAGES. An unset CurPage or PageSize is sent as 0.
 */
package com.ralnorix.protocol.http;

import com.google.gson.annotations.Expose;

/**
 * A page of message notices.
 */
public class GetMessages extends PacketRequest {
	@Expose
	private int CurPage;
	@Expose
	private int PageSize;

	public GetMessages() {
		super();
		Command = HttpDefine.GET_MESSAGES;
	}

	public void setCurPage(int curPage) {
		CurPage = curPage;
	}

	public void setPageSize(int pageSize) {
		PageSize = pageSize;
	}
}
