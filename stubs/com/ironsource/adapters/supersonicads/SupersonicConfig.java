// Stand-in for IronSource's offerwall adapter configuration (outside code): the callbacks switch is not kept.
package com.ironsource.adapters.supersonicads;

public class SupersonicConfig {
	private static final SupersonicConfig INSTANCE = new SupersonicConfig();

	public static SupersonicConfig getConfigObj() {
		return INSTANCE;
	}

	public void setClientSideCallbacks(boolean enabled) {
	}
}
