// Stand-in for Google Play services (outside code): thrown by the real client when Play services
// is missing; the advertising-id stand-in always finds it present.
package com.google.android.gms.common;

public final class GooglePlayServicesNotAvailableException extends Exception {
}
