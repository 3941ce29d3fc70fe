/*
 * Paged request with Command GET_HOME_NEWS. A NewsType left unset is sent as 0, so it asks for all
 * news.
 */
package com.ralnorix.protocol.http;

import com.google.gson.annotations.Expose;

/**
 * A page of news of one type (0 = all).
 */
public class GetNews extends PacketRequest {
	@Expose
	private int CurPage;
	@Expose
	private int PageSize;
	@Expose
	private int NewsType;

	public GetNews() {
		super();
		Command = HttpDefine.GET_HOME_NEWS;
	}

	public void setCurPage(int curPage) {
		CurPage = curPage;
	}

	public void setPageSize(int pageSize) {
		PageSize = pageSize;
	}

	public void setNewsType(int newsType) {
		NewsType = newsType;
	}
}
