/*
 * Sends game analytics events to AppsFlyer through static methods, so the game can call them
 * without an instance. Each method packs its arguments into a fresh map keyed by AppsFlyer
 * parameter names, or passes no map at all. It then logs the event against the current Cocos2dx
 * activity context, so the game activity must exist when these methods run. setNanoId sets the
 * customer user id instead of logging an event.
 */
package org.torbezo.taboo;

import com.appsflyer.AFInAppEventParameterName;
import com.appsflyer.AFInAppEventType;
import com.appsflyer.AppsFlyerLib;

import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AppsFlyerController
{
	public static void logChapterCompleted(int level)
	{
    	Map<String, Object> eventValues = new HashMap<String, Object>();
    	eventValues.put(AFInAppEventParameterName.LEVEL, level);
        // The chapter number is sent under LEVEL, the same key that logStoryCompleted uses for its
        // level.
        AppsFlyerLib.getInstance().logEvent(Cocos2dxActivity.getContext(), "af_chapter_completed", eventValues);
	}

	/**
	 * The spent amount is sent under the LEVEL parameter and the currency name under DESCRIPTION;
	 * logNotEnoughResources uses the same layout.
	 */
	public static void logCurrencySpent(int amount, String currency)
	{
    	Map<String, Object> eventValues = new HashMap<String, Object>();
    	eventValues.put(AFInAppEventParameterName.LEVEL, amount);
    	eventValues.put(AFInAppEventParameterName.DESCRIPTION, currency);
        AppsFlyerLib.getInstance().logEvent(Cocos2dxActivity.getContext(), "af_currency_spent", eventValues);
	}

	public static void logFirstPurchase(String id)
	{
    	Map<String, Object> eventValues = new HashMap<String, Object>();
    	eventValues.put(AFInAppEventParameterName.CONTENT_ID, id);
    	AppsFlyerLib.getInstance().logEvent(Cocos2dxActivity.getContext(), "af_first_purchase", eventValues);
	}

	public static void logGameStarted()
	{
    	// Events with no details pass a null map rather than an empty one.
    	AppsFlyerLib.getInstance().logEvent(Cocos2dxActivity.getContext(), "af_game_start", null);
	}

	public static void logInAppOpened(String description)
	{
    	Map<String, Object> eventValues = new HashMap<String, Object>();
    	eventValues.put(AFInAppEventParameterName.DESCRIPTION, description);
        AppsFlyerLib.getInstance().logEvent(Cocos2dxActivity.getContext(), "af_in_app_menu_opened", eventValues);
	}

	public static void logNotEnoughResources(int requiredAmount, String currency)
	{
    	Map<String, Object> eventValues = new HashMap<String, Object>();
    	eventValues.put(AFInAppEventParameterName.LEVEL, requiredAmount);
    	eventValues.put(AFInAppEventParameterName.DESCRIPTION, currency);
        AppsFlyerLib.getInstance().logEvent(Cocos2dxActivity.getContext(), "af_not_enough_resources", eventValues);
	}

	/**
	 * Uses AppsFlyer's standard purchase event type rather than a custom name, and carries the
	 * product id, order id, currency code, revenue and price.
	 */
	public static void logPurchase(String id, String orderId, String currency, double revenue,
		double price)
	{
    	Map<String, Object> eventValues = new HashMap<String, Object>();
    	eventValues.put(AFInAppEventParameterName.CONTENT_ID, id);
    	eventValues.put(AFInAppEventParameterName.ORDER_ID, orderId);
    	eventValues.put(AFInAppEventParameterName.CURRENCY, currency);
    	eventValues.put(AFInAppEventParameterName.REVENUE, revenue);
    	eventValues.put(AFInAppEventParameterName.PRICE, price);
        AppsFlyerLib.getInstance().logEvent(Cocos2dxActivity.getContext(), AFInAppEventType.PURCHASE,
			eventValues);
	}

	public static void logRewardedVideoWatched()
	{
    	AppsFlyerLib.getInstance().logEvent(Cocos2dxActivity.getContext(), "af_rv_watched", null);
	}

	public static void logStoryCompleted(int level)
	{
    	Map<String, Object> eventValues = new HashMap<String, Object>();
    	eventValues.put(AFInAppEventParameterName.LEVEL, level);
    	AppsFlyerLib.getInstance().logEvent(Cocos2dxActivity.getContext(), "af_story_completed", eventValues);
	}

	/**
	 * The id is handed to AppsFlyer as its customer user id and is not added to any event map.
	 */
	public static void setNanoId(String id)
	{
    	AppsFlyerLib.getInstance().setCustomerUserId(id);
    }
}
