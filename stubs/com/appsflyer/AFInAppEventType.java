// Stand-in for AppsFlyer's event types (outside code).
package com.appsflyer;

public interface AFInAppEventType {
	String PURCHASE = "af_purchase";
}
