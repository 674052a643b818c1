// Stand-in for the Facebook SDK's callback manager (outside code): hands an activity result to the callback registered
// for its request code.
package com.facebook;

import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

public interface CallbackManager {
	boolean onActivityResult(int requestCode, int resultCode, Intent data);

	class Factory {
		public static CallbackManager create() {
			return new Impl();
		}
	}

	class Impl implements CallbackManager {
		public final Map<Integer, CallbackManager> callbacks = new HashMap<>();

		@Override
		public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
			CallbackManager callback = callbacks.get(requestCode);
			return callback != null && callback.onActivityResult(requestCode, resultCode, data);
		}
	}
}
