// Stand-in for AppLovin's mediation debugger list item (outside code): a row of a given type with its title text `c`.
package com.applovin.impl.mediation.debugger.ui.d;

import android.text.SpannedString;

public abstract class c_2 {
	public enum c_3 { RIGHT_DETAIL }

	protected SpannedString c;

	public c_2(c_3 type) {
	}

	public abstract boolean b();

	public abstract SpannedString d();

	public abstract boolean e();
}
