// Stand-in for AppsFlyer's event parameter names (outside code).
package com.appsflyer;

public interface AFInAppEventParameterName {
	String LEVEL = "af_level";
	String DESCRIPTION = "af_description";
	String CONTENT_ID = "af_content_id";
	String ORDER_ID = "af_order_id";
	String CURRENCY = "af_currency";
	String REVENUE = "af_revenue";
	String PRICE = "af_price";
}
