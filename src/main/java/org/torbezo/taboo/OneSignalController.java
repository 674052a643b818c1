package org.torbezo.taboo;

import android.content.Context;
import android.os.Build;

import com.onesignal.OSNotificationOpenedResult;
import com.onesignal.OSSubscriptionObserver;
import com.onesignal.OSSubscriptionStateChanges;
import com.onesignal.OneSignal;

import java.util.Locale;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONException;
import org.json.JSONObject;
import org.torbezo.lovepassion.R;

public class OneSignalController
{
	private static final String TAG = "OneSignalController";
	public static OneSignalController mSingleton;

	private static String userId = "";

	public static OneSignalController get()
	{
		if (mSingleton == null)
		{
			mSingleton = new OneSignalController();
		}

		return mSingleton;
	}

	public static String getUserID()
	{
		// Queried only while the cache is empty and the user has given consent. A null is stored as
		// empty, so the next call queries again.
		if (userId.isEmpty())
		{
			if (OneSignal.userProvidedPrivacyConsent())
			{
				userId = OneSignal.getDeviceState().getUserId();
			}
		}

		if (userId == null)
		{
			userId = "";
		}

		return userId;
	}

	public void init(Context applicationContext)
	{
		// Initialize the SDK
		OneSignal.initWithContext(applicationContext);

		OneSignal.setAppId(applicationContext.getResources().getString(R.string.onesignal_app_id));

		OneSignal.setRequiresUserPrivacyConsent(true);

		OneSignal.addSubscriptionObserver(subscriptionObserver);
		OneSignal.setNotificationOpenedHandler(notificationOpenedHandler);
	}

	// Called once the user has granted consent
	public static void sConsentGranted()
	{
		OneSignal.provideUserConsent(true);
	}

	public static void sSendTags(String tagsJSONString)
	{
		// Nothing is sent without the user's consent.
		if (!OneSignal.userProvidedPrivacyConsent())
		{
			return;
		}

		JSONObject tags;
		try
		{
			tags = new JSONObject(tagsJSONString);
			String countryCode = NanoAndroidFunctions.getCountryCodeISO3();
			String languageCode = Locale.getDefault().getISO3Language();
			tags.put("Country", countryCode);
			tags.put("Language", languageCode);
			tags.put("OSVer", Build.VERSION.RELEASE);
			tags.put("Platform", "Android");
			tags.put("Model", Build.MANUFACTURER + " " + Build.MODEL);
			tags.put("Build", "release");
		}
		catch (JSONException e)
		{
			// Invalid JSON sends an empty object, without the device tags either.
			tags = new JSONObject();
		}

		OneSignal.sendTags(tags.toString());
	}

	public native static void sendTokenRecievedNotification();

	//This fires when a notification is opened by tapping on it.
	OneSignal.OSNotificationOpenedHandler notificationOpenedHandler = (OSNotificationOpenedResult result) ->
	{
		final String pushMsg = result.getNotification().getBody();
		final String pushId = result.getNotification().getNotificationId();
		String storyId = null;

		JSONObject additionalData = result.getNotification().getAdditionalData();
		if (additionalData != null)
		{
			storyId = additionalData.optString("storyId", null);
		}

		// The stored values are written on the GL thread. A non-numeric storyId opens no story.
		final String storyIdToOpen = storyId;
		try
		{
			((Cocos2dxActivity) Cocos2dxActivity.getContext()).runOnGLThread(new Runnable()
			{
				@Override
				public void run()
				{
					if (pushId != null)
					{
						Cocos2dxHelper.setStringForKey("pushId", pushId);
					}

					if (pushMsg != null)
					{
						Cocos2dxHelper.setStringForKey("pushMsg", pushMsg);
					}

					if (storyIdToOpen != null)
					{
						try
						{
							Cocos2dxHelper.setIntegerForKey("AppStoryToOpen", Integer.parseInt(storyIdToOpen));
						}
						catch (NumberFormatException e)
						{
						}
					}
				}
			});
		}
		catch(Exception e)
		{
		}
	};

	OSSubscriptionObserver subscriptionObserver = (OSSubscriptionStateChanges stateChanges) ->
	{
		// React only when the device goes from not subscribed to subscribed
		if (!stateChanges.getFrom().isSubscribed())
		{
			if (stateChanges.getTo().isSubscribed())
			{
				// Cached before the native callback, so getUserID returns the new value without
				// querying.
				userId = stateChanges.getTo().getUserId();

				if (userId == null)
				{
					userId = "";
				}

				((Cocos2dxActivity) Cocos2dxActivity.getContext()).runOnGLThread(new Runnable()
				{
					@Override
					public void run()
					{
						sendTokenRecievedNotification();
					}
				});
			}
		}
	};
}
