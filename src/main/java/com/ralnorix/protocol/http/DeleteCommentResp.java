/*
 * Response type for deleting a comment that sets only its Command code.
 */
package com.ralnorix.protocol.http;

public class DeleteCommentResp extends PacketResp {
	
	public DeleteCommentResp() {
		Command = HttpDefine.DELETE_COMMENT_RESP;
	}
}
