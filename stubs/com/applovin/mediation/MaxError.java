// Stand-in for AppLovin MAX's error type (outside code): only passed to listeners.
package com.applovin.mediation;

public interface MaxError {
}
