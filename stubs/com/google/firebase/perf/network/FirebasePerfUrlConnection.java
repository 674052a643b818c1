// Stand-in for Firebase Performance's URL instrumenting (outside code): hands the connection back through
// `wrapper` (identity), which a test may replace to substitute its own HttpURLConnection.
package com.google.firebase.perf.network;

import java.util.function.UnaryOperator;

public class FirebasePerfUrlConnection {
	public static UnaryOperator<Object> wrapper = connection -> connection;

	public static Object instrument(Object connection) {
		return wrapper.apply(connection);
	}
}
