/*
 * Callback that takes an incoming SMS's sender number and text and returns a boolean to its
 * caller.
 */
package com.ralnorix.monitor;

public interface IncomingSmsListener {
	public boolean onIncomingSms(String incomingnumber,String smscontent);
}
