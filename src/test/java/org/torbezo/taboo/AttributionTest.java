/*
 * Checks the AppsFlyer glue against a stub library that records its conversion listener, logged
 * events and customer id. Conversion data is expected to reach the game as one native call per
 * callback: the command name, a space, then a JSON object. The test strips that prefix and reads
 * the fields back. The second test calls the controller's static logging methods and compares the
 * recorded event names and value maps.
 */
package org.torbezo.taboo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.appsflyer.AppsFlyerLib;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowTaboo.class)
public class AttributionTest {
    @Test
    public void conversionDataReachesTheGameAsJson() throws Exception {
        Taboo taboo = Game.start();
        AppsFlyerLib appsFlyer = AppsFlyerLib.getInstance();

        Map<String, Object> data = new HashMap<>();
        data.put("af_status", "Non-organic");
        // media_source is empty while agency is set, and Network is expected to come from the
        // agency.
        data.put("media_source", "");
        data.put("agency", "AgencyX");
        data.put("campaign", "spring");
        data.put("af_adset", "set1");
        data.put("af_ad", "ad1");
        appsFlyer.conversionListener.onConversionDataSuccess(data);
        // An organic install with no other fields; Network is expected to be the status itself.
        appsFlyer.conversionListener.onConversionDataSuccess(Map.of("af_status", "Organic"));
        Game.idle();

        // One native call per conversion callback, in arrival order.
        assertEquals(2, Game.natives.size());
        // Stripping the command and its trailing space leaves text that parses as JSON.
        JSONObject paid = new JSONObject(Game.natives.get(0).substring("setAppsFlyerParameters ".length()));
        // Afid is expected to equal the library's id for this activity.
        assertEquals(appsFlyer.getAppsFlyerUID(taboo), paid.getString("Afid"));
        assertEquals("AgencyX", paid.getString("Network"));
        assertEquals("spring", paid.getString("Campaign"));
        assertEquals("set1", paid.getString("AdGroup"));
        assertEquals("ad1", paid.getString("Creative"));
        JSONObject organic = new JSONObject(Game.natives.get(1).substring("setAppsFlyerParameters ".length()));
        assertEquals("Organic", organic.getString("Network"));
    }

    @Test
    public void controllerLogsEventsWithTheirValues() {
        Game.start();
        AppsFlyerLib appsFlyer = AppsFlyerLib.getInstance();
        // Launch may log its own events, so the lists are cleared before the calls under test.
        appsFlyer.eventNames.clear();
        appsFlyer.eventValues.clear();

        AppsFlyerController.logPurchase("gems", "order1", "EUR", 1.5, 2.0);
        AppsFlyerController.logCurrencySpent(30, "gems");
        AppsFlyerController.logGameStarted();
        AppsFlyerController.setNanoId("nano7");

        // setNanoId adds no event and is expected to set the customer user id instead.
        assertEquals(List.of("af_purchase", "af_currency_spent", "af_game_start"), appsFlyer.eventNames);
        assertEquals(Map.of("af_content_id", "gems", "af_order_id", "order1", "af_currency", "EUR",
                "af_revenue", 1.5, "af_price", 2.0), appsFlyer.eventValues.get(0));
        assertEquals(Map.of("af_level", 30, "af_description", "gems"), appsFlyer.eventValues.get(1));
        // Game start is logged with no value map.
        assertNull(appsFlyer.eventValues.get(2));
        assertEquals("nano7", appsFlyer.customerUserId);
    }
}
