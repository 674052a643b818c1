// Stand-in for the Facebook SDK's Graph request (outside code): the "me" request answers the token's user id, or an
// error when no token is given.
package com.facebook;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {
	private final AccessToken token;
	private final GraphJSONObjectCallback callback;

	private GraphRequest(AccessToken token, GraphJSONObjectCallback callback) {
		this.token = token;
		this.callback = callback;
	}

	public static GraphRequest newMeRequest(AccessToken token, GraphJSONObjectCallback callback) {
		return new GraphRequest(token, callback);
	}

	public void setParameters(Bundle p) {
	}

	public GraphResponse executeAndWait() {
		GraphResponse response;
		try {
			response = token == null ? new GraphResponse(null, new FacebookRequestError())
					: new GraphResponse(new JSONObject().put("id", token.getUserId()), null);
		} catch (JSONException e) {
			throw new FacebookException(e.getMessage());
		}
		callback.onCompleted(response.json, response);
		return response;
	}

	public interface GraphJSONObjectCallback {
		void onCompleted(JSONObject object, GraphResponse response);
	}
}
