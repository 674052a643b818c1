/*
 * Stores the signed-in Google user id under a Cocos2d-x user-default key and reports sign-in and
 * sign-out back to the game. signIn opens the Google sign-in screen, and setUserId is then called
 * with the resulting id. signOut clears the stored id through removeUserId once the client has
 * finished. Both setters write the key first and then post the matching Taboo callback to the GL
 * thread, so the game never hears of a change before it is stored.
 */
package org.torbezo.taboo;

import android.content.ActivityNotFoundException;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;

public class GoogleSignInController {

	private static final String GOOGLE_LOGIN_USER_ID = "kUserDefaultGoogleUserId";

	/**
	 * Returns null when no id has been stored, which isSignedIn treats as signed out.
	 */
	public static String getUserId() {
		return Cocos2dxHelper.getStringForKey(GOOGLE_LOGIN_USER_ID, null);
	}

	public static boolean isSignedIn() {
		return getUserId() != null;
	}

	public static void removeUserId() {
		final Taboo activity = (Taboo) Cocos2dxActivity.getContext();
		Cocos2dxHelper.setStringForKey(GOOGLE_LOGIN_USER_ID, null);
		activity.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				activity.googleSignOutSucessfull();
			}
		});
	}

	public static void setUserId(String userId) {
		final Taboo activity = (Taboo) Cocos2dxActivity.getContext();
		Cocos2dxHelper.setStringForKey(GOOGLE_LOGIN_USER_ID, userId);
		activity.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				activity.googleSignInSucessfull();
			}
		});
	}

	// Lets the Google Sign-In library reload its cached account; the result is not used
	public static void reloadSignInState() {
		GoogleSignIn.getLastSignedInAccount(Cocos2dxActivity.getContext());
	}

	public static void signIn() {
		try {
			Intent signInIntent = Taboo.mGoogleSignInClient.getSignInIntent();

			Taboo activity = (Taboo) Cocos2dxActivity.getContext();
			// Keeps the GL view from resuming while the sign-in screen is up. The result comes
			// back to the activity under the GOOGLE_LOGIN request code.
			activity.blockGLResume(true);
			activity.startActivityForResult(signInIntent,
									 ActivityRequestCode.GOOGLE_LOGIN.getValue());
		} catch (ActivityNotFoundException e) {
		}
	}

	public static void signOut() {
		// The listener is bound to the activity's lifecycle. The stored id is cleared only after
		// the client's sign-out task completes, whether it succeeded or failed.
		Taboo.mGoogleSignInClient.signOut().addOnCompleteListener((Taboo) Cocos2dxActivity.getContext(),
																					new OnCompleteListener<Void>() {
																						@Override
																						public void onComplete(@NonNull Task<Void> task) {
																							GoogleSignInController.removeUserId();
																						}
																					});
	}


}
