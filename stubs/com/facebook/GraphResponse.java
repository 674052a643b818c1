// Stand-in for the Facebook SDK's Graph response (outside code): the answer's JSON or its error.
package com.facebook;

import org.json.JSONObject;

public class GraphResponse {
	public final JSONObject json;
	private final FacebookRequestError error;

	GraphResponse(JSONObject json, FacebookRequestError error) {
		this.json = json;
		this.error = error;
	}

	public FacebookRequestError getError() {
		return error;
	}
}
