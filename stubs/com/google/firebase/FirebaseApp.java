// Stand-in for Firebase's app (outside code): one default app, made on initialisation.
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {
	private static FirebaseApp sInstance;

	public static FirebaseApp initializeApp(Context context) {
		if (sInstance == null) {
			sInstance = new FirebaseApp();
		}
		return sInstance;
	}

	public static FirebaseApp getInstance() {
		if (sInstance == null) {
			throw new IllegalStateException("FirebaseApp is not initialized");
		}
		return sInstance;
	}
}
