/*
 * Connects the game to Facebook login and reports each outcome to native code on the GL thread.
 * When there is no token, login registers a callback and opens the login screen. On success,
 * fetchUserData asks the Graph API for the user id and calls onLoggedIn; if the request fails, it
 * logs out and calls onConnectError. logOut and refresh act only when a token exists. myActivity
 * is read once, when the class loads, so the class must first be used after the Cocos2d-x context
 * is set.
 */
package org.torbezo.taboo;

import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.Arrays;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONObject;

public class NAFacebookCommunicator {

	private static final Taboo myActivity = (Taboo) Cocos2dxActivity.getContext();

	public static native void onLoggedIn(String userId);
	public static native void onLoggedOut();
	public static native void onConnectError();


	public static void fetchUserData() {
		final GraphRequest request = GraphRequest.newMeRequest(
			AccessToken.getCurrentAccessToken(),
			new GraphRequest.GraphJSONObjectCallback() {
				@Override
				public void onCompleted(final JSONObject user, GraphResponse response) {
					// Any Graph error, such as a rejected token, counts as not logged in.
					final boolean loggedIn = (response.getError() == null);

					myActivity.runOnGLThread(new Runnable() {
						@Override
						public void run() {
							if (loggedIn) {
								NAFacebookCommunicator.onLoggedIn(user.optString("id"));
							}
							else {
								if (AccessToken.getCurrentAccessToken() != null) {
									LoginManager.getInstance().logOut();
								}
								NAFacebookCommunicator.onConnectError();
							}
						}
					});
				}
			});

		Bundle parameters = new Bundle();
		parameters.putString("fields", "id");
		request.setParameters(parameters);

		// The request is sent synchronously from the GL thread rather than the UI thread.
		myActivity.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				request.executeAndWait();
			}
		});
	}

	public static boolean isSessionOpened() {
		return (AccessToken.getCurrentAccessToken() != null);
	}

	public static void logOut() {
		// Without a token nothing happens, and onLoggedOut is not called.
		if (AccessToken.getCurrentAccessToken() != null) {
			LoginManager.getInstance().logOut();
			myActivity.runOnGLThread(new Runnable() {
				@Override
				public void run() {
					NAFacebookCommunicator.onLoggedOut();
				}
			});
		}
	}

	public static void login() {
		// Returns without any callback to native code when a token already exists.
		if (isSessionOpened()) {
			return;
		}

		Taboo activity = (Taboo) Cocos2dxActivity.getContext();

		if (AccessToken.getCurrentAccessToken() == null) {
			LoginManager loginManager = LoginManager.getInstance();
			// Cancel and error leave native code without any callback, so only a successful login
			// continues to fetchUserData.
			loginManager.registerCallback(Taboo.callbackManager,
																		new FacebookCallback<LoginResult>() {
																			@Override
																			public void onSuccess(LoginResult loginResult) {
																				fetchUserData();
																			}

																			@Override
																			public void onCancel() {

																			}

																			@Override
																			public void onError(FacebookException e) {

																			}
																		});

			activity.blockGLResume(true);
			loginManager.logInWithReadPermissions(activity, Arrays.asList("public_profile"));
		}
		else {
			refresh();
		}
	}

	public static void refresh() {
		if (AccessToken.getCurrentAccessToken() == null) {
			return;
		}

		// Only a failed refresh reaches native code, as onConnectError; a successful one is
		// silent.
		AccessToken.refreshCurrentAccessTokenAsync(new AccessToken.AccessTokenRefreshCallback() {
			@Override
			public void OnTokenRefreshed(AccessToken accessToken) {

			}

			@Override
			public void OnTokenRefreshFailed(FacebookException exception) {
				myActivity.runOnGLThread(new Runnable() {
					@Override
					public void run() {
						NAFacebookCommunicator.onConnectError();
					}
				});
			}
		});
	}

}
