/*
 * Response type for adding an article; it adds no fields and only sets the inherited Command code.
 */
package com.ralnorix.protocol.http;

public class AddArticleResp extends PacketResp {
	
	public AddArticleResp() {
		Command = HttpDefine.ADD_ARTICLE_RESP;
	}
}
