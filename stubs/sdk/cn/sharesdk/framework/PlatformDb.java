// Stand-in for a ShareSDK platform's account store: holds what the caller puts in.
package cn.sharesdk.framework;

public class PlatformDb {
	private String userId;
	private String token;

	public String getUserId() {
		return userId;
	}

	public void putUserId(String userId) {
		this.userId = userId;
	}

	public String getToken() {
		return token;
	}

	public void putToken(String token) {
		this.token = token;
	}
}
