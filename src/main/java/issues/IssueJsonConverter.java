/*
 * Turns an e_2 issue into a compact JSON string and back, which lets IssueFileReader keep one
 * issue per line. The keys are uid, title, text and sessionId, plus an application object holding
 * a key when the issue has one. A JSONException in either direction yields null instead of
 * propagating.
 */
package issues;

import android.text.TextUtils;

import com.bugfender.sdk.a.a.f.a_2;
import com.bugfender.sdk.a.a.f.e_2;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import converter.Converter;

public class IssueJsonConverter implements Converter {

    @Override
    public Object convert(Object issue) {
        return toJson((e_2) issue);
    }

    @Override
    public Object reverse(Object json) {
        return parseIssue((String) json);
    }

    public String toJson(e_2 issue) {
        // Built before the main object; a null result, from either a missing application or a
        // failed put, just leaves out the application key.
        JSONObject jsonApp = buildApplicationJson(issue);
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("uid", issue.a().toString());
            jsonObject.put("title", issue.f());
            jsonObject.put("text", issue.h());
            jsonObject.put("sessionId", issue.i());
            if (jsonApp != null) {
                jsonObject.put("application", jsonApp);
            }
            return jsonObject.toString();
        } catch (JSONException ignore) {
            return null;
        }
    }

    private JSONObject buildApplicationJson(e_2 issue) {
        return issue.j() != null ? buildJsonApplication(issue.j()) : null;
    }

    private JSONObject buildJsonApplication(a_2 application) {
        try {
            JSONObject jsonApp = new JSONObject();
            jsonApp.put("key", application.b());
            return jsonApp;
        } catch (JSONException ignore) {
            return null;
        }
    }

    public e_2 parseIssue(String issue) {
        try {
            JSONObject jsonObject = new JSONObject(issue);

            // uid is optional: optString gives an empty string when it is absent, and that selects
            // a constructor without a UUID. title, text and sessionId are required, and getString
            // or getLong throws when one is missing.
            String uid = jsonObject.optString("uid");
            String title = jsonObject.getString("title");
            String text = jsonObject.getString("text");
            long sessionId = jsonObject.getLong("sessionId");

            JSONObject jsonApp = jsonObject.optJSONObject("application");
            // An application object without a key throws here, so the whole parse returns null.
            String appKey = jsonApp != null ? jsonApp.getString("key") : null;

            // For {"title":"a","text":"b","sessionId":7} there is neither uid nor application, so
            // the last branch builds new e_2("a", "b", 7).
            if (appKey != null)
                return TextUtils.isEmpty(uid) ? new e_2(title, text, sessionId, new a_2(appKey))
                        : new e_2(UUID.fromString(uid), title, text, sessionId, new a_2(appKey));
            else
                return TextUtils.isEmpty(uid) ? new e_2(title, text, sessionId)
                        : new e_2(UUID.fromString(uid), title, text, sessionId);

        } catch (JSONException ignore) { }
        return null;
    }
}
