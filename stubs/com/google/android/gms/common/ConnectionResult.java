// Stand-in for Google Play services' connection result codes (outside code).
package com.google.android.gms.common;

public class ConnectionResult {
	public static final int SUCCESS = 0;
}
