/*
 * Chooses the store from the bundle version: CATAPPULT when the version contains "c", otherwise
 * GOOGLE. toString gives the name in lower case.
 */
package org.torbezo.taboo;

public enum AndroidStore
{
    GOOGLE,
    FLEXION,
    CATAPPULT;

    public static AndroidStore getActiveStore() {
        if (Taboo.getBundleVersion().contains("c"))
            return CATAPPULT;
        return GOOGLE;
    }

    @Override
    public String toString() {
        return this.name().toLowerCase();
    }
}
