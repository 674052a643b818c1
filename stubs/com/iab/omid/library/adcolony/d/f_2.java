// Stand-in for the OM SDK's view helpers (outside code): a view's z and whether it is shown in a window.
package com.iab.omid.library.adcolony.d;

import android.view.View;

public final class f_2 {
	public static float a(View view) {
		return view.getZ();
	}

	public static boolean c(View view) {
		return view.isShown();
	}
}
