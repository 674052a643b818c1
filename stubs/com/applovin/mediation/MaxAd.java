// Stand-in for AppLovin MAX's ad description (outside code).
package com.applovin.mediation;

public interface MaxAd {
	MaxAdFormat getFormat();
}
