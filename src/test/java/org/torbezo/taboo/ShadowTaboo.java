/*
 * Robolectric runs these methods in place of Taboo's own. Each one only adds a string to the
 * static collection Game.natives: its name and, for the three static methods, a space and its
 * argument. A test can then see which calls reached the game.
 */
package org.torbezo.taboo;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/** Records Taboo's natives (the calls into the C++ game) in Game.natives. */
@Implements(Taboo.class)
public class ShadowTaboo extends ShadowActivity {
    @Implementation
    protected static void setAppsFlyerParameters(String json) {
        Game.natives.add("setAppsFlyerParameters " + json);
    }

    @Implementation
    protected static void setPushRegistrationId(String id) {
        Game.natives.add("setPushRegistrationId " + id);
    }

    @Implementation
    protected static void setApplicatonOffline(int offline) {
        // The int is appended in decimal, for example "setApplicatonOffline 1".
        Game.natives.add("setApplicatonOffline " + offline);
    }

    @Implementation
    protected void googleSignInSucessfull() {
        Game.natives.add("googleSignInSucessfull");
    }

    @Implementation
    protected void googleSignOutSucessfull() {
        Game.natives.add("googleSignOutSucessfull");
    }
}
