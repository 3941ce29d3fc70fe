// Stand-in for a ShareSDK sign-in platform: reports only the account put into its db by the caller.
package cn.sharesdk.framework;

import java.util.HashMap;

public class Platform {
	private final String name;
	private final PlatformDb db = new PlatformDb();
	private PlatformActionListener listener;

	Platform(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public PlatformDb getDb() {
		return db;
	}

	/**
	 * Ignores its flag; in ShareSDK, passing true turns off single sign-on through the installed
	 * client app.
	 */
	public void SSOSetting(boolean disable) {
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	public void authorize() {
		showUser(null);
	}

	public void showUser(String account) {
		if (db.getUserId() == null || db.getToken() == null) {
			listener.onError(this, 0, new IllegalStateException(name + " 未授权的账号"));
		} else {
			HashMap<String, Object> user = new HashMap<String, Object>();
			user.put("id", db.getUserId());
			listener.onComplete(this, 0, user);
		}
	}
}
