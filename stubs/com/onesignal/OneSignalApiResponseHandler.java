// Stand-in for the OneSignal SDK's API response handler type (outside code): only named as a parameter type.
package com.onesignal;

public interface OneSignalApiResponseHandler {
}
