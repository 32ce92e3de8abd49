/*
 * Handles the Play Store install-referrer broadcast in two stages. First it forwards the intent to
 * every other receiver in this app that declares the same action, by creating each one from its
 * class name and calling its onReceive directly. Then it sorts the referrer string into one
 * install source and writes it under "install_source_campaign" in the "ad_app_helper" preferences.
 * It also reports that source through the AdsHelper singleton as an analytics event and a user
 * property. Every referrer broadcast ends with AdsHelper.onInstallReferrer(), whether or not a
 * referrer came with it.
 */
package com.welvelio.adsplugin.ads.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import com.welvelio.adsplugin.core.AdsHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InstallMyMultipleReceiver extends BroadcastReceiver
{

    @Override
    public void onReceive(Context context, Intent intent)
    {
        String action = intent.getAction();
        Intent queryIntent = new Intent("com.android.vending.INSTALL_REFERRER");
        // This lists matching receivers from every installed package, so the package-name check
        // below keeps only this app's own receivers.
        List<ResolveInfo> resInfo = context.getPackageManager().queryBroadcastReceivers(queryIntent, 0);
        for (ResolveInfo resolveInfo : resInfo)
        {
            if (resolveInfo.activityInfo.packageName.equals(context.getPackageName()))
            {
                if ("com.android.vending.INSTALL_REFERRER".equals(action))
                {
                    // Skipping this class keeps the receiver from calling itself recursively.
                    if (!InstallMyMultipleReceiver.class.getName().equals(resolveInfo.activityInfo.name))
                    {
                        // Anything thrown while loading or running another receiver is caught and
                        // dropped, so one bad receiver does not stop the rest or the
                        // classification below.
                        try
                        {
                            // 调用对方的BroadCastReceiver
                            BroadcastReceiver receiver = (BroadcastReceiver) Class.forName(resolveInfo.activityInfo.name).newInstance();
                            receiver.onReceive(context, intent);
                        } catch (Throwable t)
                        {
                        }
                    }
                }
            }
        }

        if ("com.android.vending.INSTALL_REFERRER".equals(action))
        {
            String dataReferrer = intent.getStringExtra("referrer");
            // A missing or empty referrer is not parsed; it goes to the organic branch below.
            if (dataReferrer != null && !dataReferrer.isEmpty())
            {
                // 其他发布渠道放在这里处理
                if ("utm_source=(not%20set)&utm_medium=(not%20set)".equals(dataReferrer))
                {
                    // Only an exact match of this whole string is recorded as Facebook; a longer
                    // referrer that merely contains it falls through to the parsing branch.
                    context.getSharedPreferences("ad_app_helper", Context.MODE_PRIVATE).edit().putString("install_source_campaign", "Facebook").commit();
                    AdsHelper.getInstance(context).getAnalytics().sendEvent("ADSDK_广告", "install_source", "source=facebook");
                    AdsHelper.getInstance(context).getAnalytics().setUserProperty("install_source", "source=facebook");
                } else if (dataReferrer.startsWith("http://a.com"))
                {
                    // Any referrer that begins with this prefix is tagged "recommend", whatever
                    // follows the prefix.
                    context.getSharedPreferences("ad_app_helper", Context.MODE_PRIVATE).edit().putString("install_source_campaign", "recommend").commit();
                    AdsHelper.getInstance(context).getAnalytics().sendEvent("ADSDK_广告", "install_source", "source=" + "recommend");
                    AdsHelper.getInstance(context).getAnalytics().setUserProperty("install_source", "source=" + "recommend");
                } else
                {
                    // 以通过GooglePlay进行渠道统计
                    Map<String, String> referrerMap = new HashMap<String, String>();
                    // For example, "campaignid=123&campaigntype=x&gclid" yields {campaignid=123,
                    // campaigntype=x}. "gclid" has no '=' and a token like "a=b=c" splits into
                    // three parts, so both are dropped. Pairs with an empty side are also dropped,
                    // and for a repeated key the later value wins.
                    String[] tokens = dataReferrer.split("&");
                    if (tokens != null && tokens.length > 0)
                    {
                        for (int i = 0; i < tokens.length; i++)
                        {
                            String[] kv = tokens[i].split("=");
                            if (kv != null && kv.length == 2)
                            {
                                String key = kv[0];
                                String value = kv[1];
                                if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value))
                                {
                                    referrerMap.put(key, value);
                                }
                            }
                        }
                    }
                    String campaignType = referrerMap.get("campaigntype");
                    String campaignid = referrerMap.get("campaignid");
                    // With no campaignid nothing is written or sent in this branch, so any earlier
                    // stored source is left unchanged.
                    if (!TextUtils.isEmpty(campaignid))
                    {
                        context.getSharedPreferences("ad_app_helper", Context.MODE_PRIVATE).edit().putString("install_source_campaign", campaignid).commit();
                        AdsHelper.getInstance(context).getAnalytics().sendEvent("ADSDK_广告", "install_source", "source=" + "adwords" + ";campaignId=" + campaignid);
                        AdsHelper.getInstance(context).getAnalytics().setUserProperty("install_source", "source=" + "adwords" + ";campaignId=" + campaignid);
                    }
                }
                // The raw referrer is logged for every non-empty referrer, whichever of the three
                // branches ran.
                AdsHelper.getInstance(context).logEvent("install", "referrer", dataReferrer);
            } else
            {
                context.getSharedPreferences("ad_app_helper", Context.MODE_PRIVATE).edit().putString("install_source_campaign", "organic").commit();
                AdsHelper.getInstance(context).getAnalytics().sendEvent("ADSDK_广告", "install_source", "source=organic");
                AdsHelper.getInstance(context).getAnalytics().setUserProperty("install_source", "source=organic");
            }
            // Runs only after the synchronous commit() calls above, so the chosen source is
            // already saved when this is called.
            AdsHelper.getInstance(context).onInstallReferrer();
        }
    }

}
