/*
 * Holds, in final fields, an obstructing view wrapped in a new a_2, the view class's canonical
 * name taken once at construction, the purpose, and an optional description, each read back
 * through its own getter.
 */
package com.iab.omid.library.adcolony.b;

import android.view.View;

import androidx.annotation.Nullable;

import com.iab.omid.library.adcolony.adsession.FriendlyObstructionPurpose;

public class c_2 {
	private final com.iab.omid.library.adcolony.e.a_2 a;
	private final String b;
	private final FriendlyObstructionPurpose c;
	private final String d;

	public c_2(View view, FriendlyObstructionPurpose purpose, @Nullable String description) {
		this.a = new com.iab.omid.library.adcolony.e.a_2(view);
		// getCanonicalName returns null for anonymous or local classes, so b() can yield null.
		this.b = view.getClass().getCanonicalName();
		this.c = purpose;
		this.d = description;
	}

	public com.iab.omid.library.adcolony.e.a_2 a() {
		return this.a;
	}

	public String b() {
		return this.b;
	}

	public FriendlyObstructionPurpose c() {
		return this.c;
	}

	public String d() {
		return this.d;
	}
}
