// Stand-in for the OM SDK's session registry (outside code): the sessions created and, in start order, the active ones.
package com.iab.omid.library.adcolony.b;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

public class a_2 {
	private static final a_2 INSTANCE = new a_2();
	private final ArrayList<com.iab.omid.library.adcolony.adsession.a_2> all = new ArrayList<>();
	private final ArrayList<com.iab.omid.library.adcolony.adsession.a_2> active = new ArrayList<>();

	public static a_2 a() {
		return INSTANCE;
	}

	public void a(com.iab.omid.library.adcolony.adsession.a_2 session) {
		all.add(session);
	}

	public void b(com.iab.omid.library.adcolony.adsession.a_2 session) {
		if (!active.contains(session)) active.add(session);
	}

	public void c(com.iab.omid.library.adcolony.adsession.a_2 session) {
		all.remove(session);
		active.remove(session);
	}

	public Collection<com.iab.omid.library.adcolony.adsession.a_2> b() {
		return Collections.unmodifiableList(all);
	}

	public Collection<com.iab.omid.library.adcolony.adsession.a_2> c() {
		return Collections.unmodifiableList(active);
	}
}
