// Stand-in for IronSource's user segment (outside code): holds the values set on it.
package com.ironsource.mediationsdk;

import java.util.HashMap;
import java.util.Map;

public class IronSourceSegment {
	public double iapTotal;
	public boolean paying;
	public int level;
	public final Map<String, String> custom = new HashMap<>();

	public void setIAPTotal(double total) {
		iapTotal = total;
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
