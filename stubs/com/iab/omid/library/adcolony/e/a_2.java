// Stand-in for the OM SDK's weak view reference (outside code).
package com.iab.omid.library.adcolony.e;

import android.view.View;

import java.lang.ref.WeakReference;

public class a_2 extends WeakReference<View> {
	public a_2(View view) {
		super(view);
	}
}
