// Stand-in for Google Play services' Task (outside code): an already finished task; listeners run on the main thread.
package com.google.android.gms.tasks;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class Task<T> {
	private final T result;
	private final Exception exception;

	public Task(T result, Exception exception) {
		this.result = result;
		this.exception = exception;
	}

	public boolean isSuccessful() {
		return exception == null;
	}

	public T getResult() {
		if (exception != null) throw new IllegalStateException(exception);
		return result;
	}

	public Task<T> addOnCompleteListener(Activity activity, OnCompleteListener<T> listener) {
		new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(this));
		return this;
	}
}
