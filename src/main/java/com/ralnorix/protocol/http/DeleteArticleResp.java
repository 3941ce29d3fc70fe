/*
 * Response type for deleting an article that sets only its Command code.
 */
package com.ralnorix.protocol.http;

public class DeleteArticleResp extends PacketResp {
	
	public DeleteArticleResp() {
		Command = HttpDefine.DELETE_ARTICLE_RESP;
	}
}
