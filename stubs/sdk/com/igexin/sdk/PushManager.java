// Stand-in for the Getui push service: only records that it was initialised.
package com.igexin.sdk;

import android.content.Context;

public class PushManager {
	private static final PushManager instance = new PushManager();
	private Context context;

	public static PushManager getInstance() {
		return instance;
	}

	public void initialize(Context context) {
		this.context = context;
	}

	public Context getContext() {
		return context;
	}
}
