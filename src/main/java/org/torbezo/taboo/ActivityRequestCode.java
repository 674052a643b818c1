/*
 * Maps each activity request code used by the app to a fixed integer, which getValue returns.
 */
package org.torbezo.taboo;

public enum ActivityRequestCode {
    GOOGLE_PLAY_RESOLVE_ERROR(1001),
    GOOGLE_PLAY_ACHIEVEMENTS(1002),
    GOOGLE_LOGIN(9001),
    REFERRAL_SHARE(9002);

    private final int requestCode;

    ActivityRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    public int getValue() {
        return requestCode;
    }
}
