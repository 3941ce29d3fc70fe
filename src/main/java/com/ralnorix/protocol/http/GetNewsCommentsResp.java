/*
 * Response holding the ReviewList of NewsComment entries. The setter stores the given list as is,
 * so passing null makes getReviewList return null.
 */
package com.ralnorix.protocol.http;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class GetNewsCommentsResp extends PacketResp {
	@Expose
	private List<NewsComment> ReviewList = new ArrayList<NewsComment>();
	
	public GetNewsCommentsResp() {
		Command = HttpDefine.GET_NEWS_COMMENTS_RESP;
	}

	public List<NewsComment> getReviewList() {
		return ReviewList;
	}

	public void setReviewList(List<NewsComment> comments) {
		ReviewList = comments;
	}
}
