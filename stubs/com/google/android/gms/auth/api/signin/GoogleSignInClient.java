// Stand-in for Google Sign-In's client (outside code): the sign-in screen is an intent for result; signing out forgets
// the account and completes at once.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.tasks.Task;

public class GoogleSignInClient {
	public Intent getSignInIntent() {
		return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN");
	}

	public Task<Void> signOut() {
		GoogleSignIn.lastAccount = null;
		return new Task<>(null, null);
	}
}
