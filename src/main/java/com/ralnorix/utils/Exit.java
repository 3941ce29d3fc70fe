package com.ralnorix.utils;

import android.os.Handler;

/** Press back twice to exit: the first press calls doExitInTwoSeconds, a second one within 2 s sees isExit. */
public class Exit {
	private boolean isExit = false;
	/**
	 * new Handler() binds to the creating thread's looper, so Exit must be created on a looper
	 * thread.
	 */
	private Handler handler = new Handler();
	private Runnable task = new Runnable() {
		@Override
		public void run() {
			isExit = false;
		}
	};

	public void doExitInTwoSeconds() {
		isExit = true;
		// Each call posts another reset task, so isExit clears 2000 ms after the latest press.
		handler.postDelayed(task, 2000);
	}

	public boolean isExit() {
		return isExit;
	}
}
