// Stand-in for the OM SDK's ad session (outside code): holds its ad view weakly and its state publisher; start/finish
// register it with the session registry.
package com.iab.omid.library.adcolony.adsession;

import android.view.View;

import com.iab.omid.library.adcolony.publisher.AdSessionStatePublisher;

public class a_2 {
	private final com.iab.omid.library.adcolony.e.a_2 view;
	private final AdSessionStatePublisher publisher = new AdSessionStatePublisher();

	public a_2(View adView) {
		view = new com.iab.omid.library.adcolony.e.a_2(adView);
		com.iab.omid.library.adcolony.b.a_2.a().a(this);
	}

	public void start() {
		com.iab.omid.library.adcolony.b.a_2.a().b(this);
	}

	public void finish() {
		com.iab.omid.library.adcolony.b.a_2.a().c(this);
	}

	public View d() {
		return view.get();
	}

	public AdSessionStatePublisher getAdSessionStatePublisher() {
		return publisher;
	}
}
