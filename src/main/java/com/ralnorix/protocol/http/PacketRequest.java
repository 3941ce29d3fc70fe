package com.ralnorix.protocol.http;

/**
 * The PacketRequest is for the request commands
 */
public abstract class PacketRequest extends Packet {
	
	/**
	 * Default Constructor
	 */
	public PacketRequest(){
		// A request starts with command 0. Each subclass then overwrites this with its own code.
		super();
		this.Command  = 0;
	}

}
