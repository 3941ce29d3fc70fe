/*
 * Response carrying the SubmissionList of ArticleInfo entries. The list starts empty, so a reply
 * without that key still yields an empty list rather than null.
 */
package com.ralnorix.protocol.http;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class GetArticlesResp extends PacketResp {
	@Expose
	private List<ArticleInfo> SubmissionList = new ArrayList<ArticleInfo>();
	
	public GetArticlesResp() {
		Command = HttpDefine.GET_ARTICLES_RESP;
	}

	public List<ArticleInfo> getSubmissionList() {
		return SubmissionList;
	}

	public void setSubmissionList(List<ArticleInfo> articleList) {
		SubmissionList = articleList;
	}
}
