// Stand-in for IronSource's user segment (outside code): holds the paying flag, level and custom values set on it.
package com.ironsource.mediationsdk;

import java.util.HashMap;
import java.util.Map;

public class IronSourceSegment {
	public boolean paying;
	public int level;
	public final Map<String, String> custom = new HashMap<>();

	public void setIAPTotal(double total) {
	}

	public void setIsPaying(boolean isPaying) {
		paying = isPaying;
	}

	public void setLevel(int l) {
		level = l;
	}

	public void setCustom(String key, String value) {
		custom.put(key, value);
	}
}
