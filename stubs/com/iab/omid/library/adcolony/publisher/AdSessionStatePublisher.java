// Stand-in for the OM SDK's session state publisher (outside code): keeps the last active state pushed to the ad.
package com.iab.omid.library.adcolony.publisher;

public class AdSessionStatePublisher {
	public Boolean active;

	public void a(boolean active) {
		this.active = active;
	}
}
