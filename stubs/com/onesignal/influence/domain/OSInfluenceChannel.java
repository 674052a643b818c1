// Stand-in for the OneSignal SDK's influence channel (outside code): only named as a type.
package com.onesignal.influence.domain;

public enum OSInfluenceChannel {
}
