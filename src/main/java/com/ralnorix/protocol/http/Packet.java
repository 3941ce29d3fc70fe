package com.ralnorix.protocol.http;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * The packet is a abstract class. All commands are extend from this class
 * 
 */
public abstract class Packet implements Serializable {
	/**
	 * The command code
	 */
	@Expose
	protected int Command;

	/**
	 * Get the command code
	 * 
	 * @return the command
	 */
	public int getCommand() {
		// Subclasses write the Command field directly in their constructors instead of going
		// through setCommand.
		return Command;
	}

	/**
	 * Set the command code
	 * 
	 * @param command
	 *            the command to set
	 */
	public void setCommand(int command) {
		this.Command = command;
	}

}
