package com.ralnorix.protocol.http;

/**
 * Request for the home slide images, with no fields.
 */
public class GetHomeImages extends PacketRequest {
	
	public GetHomeImages() {
		Command = 1;
	}
}
