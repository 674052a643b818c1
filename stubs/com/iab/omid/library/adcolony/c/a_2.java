// Stand-in for the OM SDK's view processor interface of its tree walker (outside code).
package com.iab.omid.library.adcolony.c;

import android.view.View;

import org.json.JSONObject;

public interface a_2 {
	JSONObject a(View view);

	void a(View view, JSONObject state, a_3 callback, boolean isTopLevel);

	interface a_3 {
		void a(View view, a_2 processor, JSONObject state);
	}
}
