/*
 * Builds and reads request dictionaries. The static factories write Game and BundleIdentifier, and
 * optionally Token, through JsonModel's putString. parseJson reads Token back after the parent has
 * read its own fields.
 */
package org.torbezo.taboo.purchase.verification;

import org.json.JSONObject;

public class VerificationRequest extends JsonModel {

    public static JSONObject createWithToken(String game, String bundleIdentifier, String token) {
        JSONObject dict = createGameInfo(game, bundleIdentifier);
        putString(dict, "Token", token);

        return dict;
    }

    public static JSONObject createGameInfo(String game, String bundleIdentifier) {
        JSONObject dict = new JSONObject();
        putString(dict, "Game", game);
        putString(dict, "BundleIdentifier", bundleIdentifier);

        return dict;
    }

    private String token;

    @Override
    public void parseJson(JSONObject dict) {
        super.parseJson(dict);

        // A missing Token yields an empty string, the same value that reset stores.
        token = getString(dict, "Token", "");
    }

    @Override
    protected void reset() {
        super.reset();

        token = "";
    }

    public String getToken() {
        return token;
    }

    @Override
    public String toString() {
        return "{ " + super.toString() + ", token: " + token + " }";
    }
}
