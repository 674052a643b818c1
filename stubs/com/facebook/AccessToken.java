// Stand-in for the Facebook SDK's access token (outside code): no token until a test sets one; a refresh is answered by
// the test through the kept callback.
package com.facebook;

public class AccessToken {
	private static AccessToken current;
	public static AccessTokenRefreshCallback pendingRefresh;
	private final String userId;

	public AccessToken(String token, String userId) {
		this.userId = userId;
	}

	public String getUserId() {
		return userId;
	}

	public static AccessToken getCurrentAccessToken() {
		return current;
	}

	public static void setCurrentAccessToken(AccessToken t) {
		current = t;
	}

	public static void refreshCurrentAccessTokenAsync(AccessTokenRefreshCallback callback) {
		pendingRefresh = callback;
	}

	public interface AccessTokenRefreshCallback {
		void OnTokenRefreshed(AccessToken accessToken);

		void OnTokenRefreshFailed(FacebookException exception);
	}
}
