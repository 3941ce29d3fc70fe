/*
 * Paged request with Command GET_ARTICLES. CurPage, PageSize and UserId are serialized as set, and
 * any left unset are sent as 0.
 */
package com.ralnorix.protocol.http;

import com.google.gson.annotations.Expose;

/**
 * A page of the user's articles.
 */
public class GetArticles extends PacketRequest {
	@Expose
	private int CurPage;
	@Expose
	private int PageSize;
	@Expose
	private int UserId;

	public GetArticles() {
		super();
		Command = HttpDefine.GET_ARTICLES;
	}

	public void setCurPage(int curPage) {
		CurPage = curPage;
	}

	public void setPageSize(int pageSize) {
		PageSize = pageSize;
	}

	public void setUserId(int userId) {
		UserId = userId;
	}
}
