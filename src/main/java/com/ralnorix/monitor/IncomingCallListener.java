/*
 * Callback that takes the number of an incoming call and returns a boolean to whoever invokes it.
 */
package com.ralnorix.monitor;

public interface IncomingCallListener {
	public boolean onIncomingCall(String incomingnumber);
}
