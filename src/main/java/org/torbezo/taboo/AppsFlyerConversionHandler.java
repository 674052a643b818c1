/*
 * Turns AppsFlyer install attribution into a JSON string and hands it to the game on the GL
 * thread. The JSON starts with the device's AppsFlyer id. A non-organic install adds network,
 * campaign, ad group and creative, and an organic one adds only Network set to "Organic". The
 * failure and app-open callbacks do nothing.
 */
package org.torbezo.taboo;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;

import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONException;
import org.json.JSONObject;

public class AppsFlyerConversionHandler implements AppsFlyerConversionListener
{
    @Override
    public void onConversionDataSuccess(Map<String, Object> conversionData)
    {
        try
        {
            final JSONObject result = new JSONObject();
            result.put("Afid", AppsFlyerLib.getInstance().getAppsFlyerUID(Cocos2dxActivity.getContext()));

            final String status = (String)conversionData.get("af_status");
            if (status != null)
            {
                if (status.equals("Non-organic"))
                {
                    String source = (String)conversionData.get("media_source");
                    // Falls back to the agency field when media_source is missing or empty, and
                    // agency may itself be null.
                    if(source == null || source.isEmpty())
                    {
                        source = (String)conversionData.get("agency");
                    }
                    result.put("Network", source);
                    result.put("Campaign", conversionData.get("campaign"));
                    result.put("AdGroup", conversionData.get("af_adset"));
                    result.put("Creative", conversionData.get("af_ad"));
                }
                else if (status.equals("Organic"))
                {
                    result.put("Network", "Organic");
                }
            }

            // The native setter runs on the Cocos2dx GL thread; result is final so the Runnable
            // can capture it.
            Cocos2dxHelper.runOnGLThread
            (
                new Runnable()
                {
                    @Override
                    public void run()
                    {
                        Taboo.setAppsFlyerParameters(result.toString());
                    }
                }
            );
        }
        catch (final JSONException e)
        {
            // A JSON error drops the whole result, so the game receives no parameters for this
            // conversion.
            return;
        }
    }

    @Override
    public void onConversionDataFail(String errorMessage)
    {

    }

    @Override
    public void onAppOpenAttribution(Map<String, String> attributionData)
    {

    }

    @Override
    public void onAttributionFailure(String errorMessage)
    {

    }
}
