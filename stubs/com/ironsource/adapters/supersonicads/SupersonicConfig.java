// Stand-in for IronSource's offerwall adapter configuration (outside code): holds the client-side callbacks switch.
package com.ironsource.adapters.supersonicads;

public class SupersonicConfig {
	private static final SupersonicConfig INSTANCE = new SupersonicConfig();
	public boolean clientSideCallbacks;

	public static SupersonicConfig getConfigObj() {
		return INSTANCE;
	}

	public void setClientSideCallbacks(boolean enabled) {
		clientSideCallbacks = enabled;
	}
}
