// Stand-in for the ShareSDK sign-in and share service (not on Maven Central): the called members only.
package cn.sharesdk.framework;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class ShareSDK {
	private static final Map<String, Platform> platforms = new HashMap<String, Platform>();

	/**
	 * Does nothing here, unlike ShareSDK, which starts its service.
	 */
	public static void initSDK(Context context) {
	}

	public static void initSDK(Context context, String appKey) {
	}

	public static void stopSDK(Context context) {
	}

	public static Platform getPlatform(Context context, String name) {
		if (!platforms.containsKey(name)) {
			platforms.put(name, new Platform(name));
		}
		return platforms.get(name);
	}
}
