// Stand-in for Bugfender's application model (outside code): the app key an issue belongs to.
package com.bugfender.sdk.a.a.f;

public class a_2 {
	private final String key;

	public a_2(String key) {
		this.key = key;
	}

	public String b() {
		return key;
	}
}
