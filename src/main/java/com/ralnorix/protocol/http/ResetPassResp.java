package com.ralnorix.protocol.http;

/**
 * Reset password response command.
 */
public class ResetPassResp extends PacketResp {
	/**
	 * Default constructor
	 */
	public ResetPassResp(){
		super();
		// This response adds no fields of its own. Everything it carries comes from PacketResp
		// apart from this command code.
		Command = HttpDefine.RESET_PASS_RESP;
	}

	
}
