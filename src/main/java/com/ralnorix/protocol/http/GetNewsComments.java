/*
 * Paged request with Command GET_NEWS_COMMENTS. InfoId picks the news item, and any unset field is
 * sent as 0.
 */
package com.ralnorix.protocol.http;

import com.google.gson.annotations.Expose;

/**
 * A page of one news item's comments.
 */
public class GetNewsComments extends PacketRequest {
	@Expose
	private int CurPage;
	@Expose
	private int PageSize;
	@Expose
	private int InfoId;

	public GetNewsComments() {
		super();
		Command = HttpDefine.GET_NEWS_COMMENTS;
	}

	public void setCurPage(int curPage) {
		CurPage = curPage;
	}

	public void setPageSize(int pageSize) {
		PageSize = pageSize;
	}

	public void setInfoId(int infoId) {
		InfoId = infoId;
	}
}
