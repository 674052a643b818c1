/*
 * Acts for a view that only groups root views and reports d.b_2.a(0, 0, 0, 0) as its own state.
 * The no-argument a() collects the distinct root views of sessions whose view is non-null and
 * passes f_2.c, ordered by ascending f_2.a. The four-argument a() rebuilds that list on each call
 * and passes every root view, with the delegate and the caller's state, to the callback.
 */
package com.iab.omid.library.adcolony.c;

import android.view.View;

import androidx.annotation.NonNull;

import com.iab.omid.library.adcolony.d.f_2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.IdentityHashMap;
import java.util.Map;

import org.json.JSONObject;

public class c_2 implements a_2 {

	private final a_2 a;

	public c_2(a_2 delegate) {
		this.a = delegate;
	}

	@Override
	public JSONObject a(View view) {
		//This view is just a wrapping view that determines root views.
		//Noop
		return com.iab.omid.library.adcolony.d.b_2.a(0, 0, 0, 0);
	}

	@NonNull
	ArrayList<View> a() {
		ArrayList<View> rootViews = new ArrayList<>();

		com.iab.omid.library.adcolony.b.a_2 omidController = com.iab.omid.library.adcolony.b.a_2.a();

		// With no controller the result is an empty list, never null.
		if (omidController == null) {
			return rootViews;
		}

		Collection<com.iab.omid.library.adcolony.adsession.a_2> adSessions = omidController.c();

		// Using IdentityHashMap to avoid deep equality calls to View.equals()
		Map<View, View> encounteredRootViews = new IdentityHashMap<>(adSessions.size() * 2 + 3);


		for (com.iab.omid.library.adcolony.adsession.a_2 adSession : adSessions) {
			View adSessionView = adSession.d();

			if (adSessionView != null && f_2.c(adSessionView)) {

				View rootView = adSessionView.getRootView();

				if (rootView != null) {

					if (!encounteredRootViews.containsKey(rootView)) {

						encounteredRootViews.put(rootView, rootView);

						final float currentViewZIndex = f_2.a(rootView);

						// The scan starts at the end and moves left only past strictly larger
						// values, so ties keep session order; e.g. existing values 1 and 3 with a
						// new 2 give index 1.
						int index = rootViews.size();

						// keep root views sorted by ascending z index
						while (index > 0 && f_2.a(rootViews.get(index - 1)) > currentViewZIndex) {
							index--;
						}

						rootViews.add(index, rootView);
					}

				}

			}
		}

		return rootViews;
	}

	@Override
	public void a(View view, JSONObject state, a_3 callback, boolean isTopLevel) {
		ArrayList<View> rootViewsList = a();

		for (View rootView : rootViewsList) {
			callback.a(rootView, a, state);
		}
	}

}
