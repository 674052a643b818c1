// Stand-in for the Facebook SDK's login manager (outside code): login opens the login screen for a result; the test
// sets a token and returns that result, which the registered callback turns into success, cancel or error.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import java.util.ArrayList;
import java.util.Collection;

public class LoginManager {
	public static final int REQUEST_CODE = 64206;
	private static final LoginManager INSTANCE = new LoginManager();

	public static LoginManager getInstance() {
		return INSTANCE;
	}

	public void logOut() {
		AccessToken.setCurrentAccessToken(null);
	}

	public void registerCallback(CallbackManager manager, FacebookCallback<LoginResult> callback) {
		((CallbackManager.Impl) manager).callbacks.put(REQUEST_CODE, (requestCode, resultCode, data) -> {
			AccessToken token = AccessToken.getCurrentAccessToken();
			if (resultCode != Activity.RESULT_OK) callback.onCancel();
			else if (token == null) callback.onError(new FacebookException("no access token"));
			else callback.onSuccess(new LoginResult());
			return true;
		});
	}

	public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
		activity.startActivityForResult(new Intent("com.facebook.LOGIN")
				.putStringArrayListExtra("permissions", new ArrayList<>(permissions)), REQUEST_CODE);
	}
}
