package org.torbezo.taboo;

import android.content.Context;
import android.os.Build;

import com.onesignal.k2_2;
import com.onesignal.l2_2;
import com.onesignal.t1_2;
import com.onesignal.z2_2;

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
		// Queried only while the cache is empty and z2_2.v3() holds. A null is stored as empty, so
		// the next call queries again.
		if (userId.isEmpty())
		{
			if (z2_2.v3())
			{
				userId = z2_2.o0().g();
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
		z2_2.p1(applicationContext);

		z2_2.E2(applicationContext.getResources().getString(R.string.onesignal_app_id));

		z2_2.Z2(true);

		z2_2.C(subscriptionObserver);
		z2_2.W2(notificationOpenedHandler);
	}

	// Called once the user has granted consent
	public static void sConsentGranted()
	{
		z2_2.T1(true);
	}

	public static void sSendTags(String tagsJSONString)
	{
		// Nothing is sent unless z2_2.v3() holds.
		if (!z2_2.v3())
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

		z2_2.z2(tags.toString());
	}

	public native static void sendTokenRecievedNotification();

	//This fires when a notification is opened by tapping on it.
	z2_2.y0_2 notificationOpenedHandler = (t1_2 result) ->
	{
		final String pushMsg = result.e().g();
		final String pushId = result.e().r();
		String storyId = null;

		JSONObject additionalData = result.e().c();
		if (additionalData != null)
		{
			storyId = additionalData.optString("storyId", null);
		}

		// The stored values are written on the GL thread. A non-numeric storyId opens no story.
		final String tStoryID = storyId;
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

					if (tStoryID != null)
					{
						try
						{
							Cocos2dxHelper.setIntegerForKey("AppStoryToOpen", Integer.parseInt(tStoryID));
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

	k2_2 subscriptionObserver = (l2_2 stateChanges) ->
	{
		// React only when the device goes from not subscribed to subscribed
		if (!stateChanges.a().f())
		{
			if (stateChanges.b().f())
			{
				// Cached before the native callback, so getUserID returns the new value without
				// querying.
				userId = stateChanges.b().d();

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
