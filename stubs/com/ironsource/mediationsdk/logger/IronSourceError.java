// Stand-in for IronSource's error type (outside code): only passed to listeners.
package com.ironsource.mediationsdk.logger;

public class IronSourceError {
}
