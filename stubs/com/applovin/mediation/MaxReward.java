// Stand-in for AppLovin MAX's reward type (outside code): only passed to listeners.
package com.applovin.mediation;

public interface MaxReward {
}
