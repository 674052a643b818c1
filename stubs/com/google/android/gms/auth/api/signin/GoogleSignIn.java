// Stand-in for Google Sign-In (outside code): the account comes from the sign-in screen's result Intent, which a test
// supplies with the account id under EXTRA_ACCOUNT.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.tasks.Task;

public class GoogleSignIn {
	public static final String EXTRA_ACCOUNT = "googleSignInAccount";
	static GoogleSignInAccount lastAccount;

	public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
		return new GoogleSignInClient();
	}

	public static GoogleSignInAccount getLastSignedInAccount(Context context) {
		return lastAccount;
	}

	public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
		String id = data == null ? null : data.getStringExtra(EXTRA_ACCOUNT);
		if (id == null) return new Task<>(null, new Exception("sign-in failed or was cancelled"));
		lastAccount = new GoogleSignInAccount(id);
		return new Task<>(lastAccount, null);
	}
}
