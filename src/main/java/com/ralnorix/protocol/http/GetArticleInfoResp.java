/*
 * Response holding one ArticleInfo under the JSON key SubmissionEntity. getSubmissionEntity
 * returns null when the reply lacks that key.
 */
package com.ralnorix.protocol.http;

import com.google.gson.annotations.Expose;

public class GetArticleInfoResp extends PacketResp {
	@Expose
	private ArticleInfo SubmissionEntity;
	
	public GetArticleInfoResp() {
		Command = HttpDefine.GET_ARTICLE_INFO_RESP;
	}

	public ArticleInfo getSubmissionEntity() {
		return SubmissionEntity;
	}

	public void setSubmissionEntity(ArticleInfo submissionEntity) {
		SubmissionEntity = submissionEntity;
	}
}
