// Stand-in for the Facebook SDK's login result (outside code).
package com.facebook.login;

import com.facebook.AccessToken;

public class LoginResult {
	public final AccessToken accessToken;

	LoginResult(AccessToken token) {
		accessToken = token;
	}
}
