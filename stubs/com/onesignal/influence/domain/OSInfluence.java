// Stand-in for the OneSignal SDK's influence model (outside code): only named as a type.
package com.onesignal.influence.domain;

public class OSInfluence {
}
