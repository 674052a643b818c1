// Stand-in for Google Play services' task completion listener (outside code).
package com.google.android.gms.tasks;

public interface OnCompleteListener<T> {
	void onComplete(Task<T> task);
}
