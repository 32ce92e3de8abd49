/*
 * Robolectric tests for InstallMyMultipleReceiver. One test sends an install-referrer broadcast to
 * the app's package while a second receiver is registered. It checks that both receivers get the
 * broadcast, that the campaign id is stored, and which lines appear under the AdsHelper log tag.
 * The other test calls onReceive directly through sourceFor, once per referrer kind, and checks
 * the value stored under install_source_campaign in the ad_app_helper preferences.
 */
package com.welvelio.adsplugin.ads.receiver;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InstallMyMultipleReceiverTest {

    private static final String REFERRER = "com.android.vending.INSTALL_REFERRER";

    /** Another receiver of the package for the referrer action; records what it is handed. */
    public static class OtherReferrerReceiver extends BroadcastReceiver {
        /**
         * Static because the system creates the receiver itself, so the test can see what it got
         * only through shared state; setUp empties it before each test.
         */
        static final List<String> received = new ArrayList<>();

        @Override
        public void onReceive(Context context, Intent intent) {
            received.add(intent.getStringExtra("referrer"));
        }
    }

    private Application app;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The preferences file that the tests expect the receiver to write the install source
        // into.
        prefs = app.getSharedPreferences("ad_app_helper", Context.MODE_PRIVATE);
        OtherReferrerReceiver.received.clear();
    }

    private static String adsLog() {
        // Joins every message logged under the tag into one string, so each check is a substring
        // search.
        return ShadowLog.getLogsForTag("AdsHelper").stream().map(l -> l.msg).collect(Collectors.joining("\n"));
    }

    /** Hands a referrer broadcast to the receiver and returns the install source it stored. */
    private String sourceFor(String action, String referrer) {
        // Clearing the stored values and the log first makes the return value and adsLog() reflect
        // this call alone; commit() writes at once.
        prefs.edit().clear().commit();
        ShadowLog.clear();
        Intent intent = new Intent(action);
        if (referrer != null) intent.putExtra("referrer", referrer);
        // Calls onReceive directly, so the receiver's handling of each action is tested without
        // broadcast delivery.
        new InstallMyMultipleReceiver().onReceive(app, intent);
        return prefs.getString("install_source_campaign", null);
    }

    @Test
    public void referrerBroadcastReachesTheOtherReceiversAndStoresTheAdwordsCampaign() {
        ComponentName other = new ComponentName(app, OtherReferrerReceiver.class);
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        // Registers a second receiver with a filter for the referrer action, so the broadcast has
        // another target in the package.
        pm.addReceiverIfNotPresent(other);
        pm.addIntentFilterForReceiver(other, new IntentFilter(REFERRER));
        ShadowLog.clear();

        String referrer = "utm_source=google&campaigntype=search&campaignid=4711&gclid=abc";
        // setPackage limits delivery to this app's receivers.
        app.sendBroadcast(new Intent(REFERRER).setPackage(app.getPackageName()).putExtra("referrer", referrer));
        // Broadcasts are queued, so the main looper must run to deliver them before the
        // assertions.
        shadowOf(Looper.getMainLooper()).idle();

        // Exactly one delivery, with the referrer text unchanged.
        assertEquals(1, OtherReferrerReceiver.received.size());
        assertEquals(referrer, OtherReferrerReceiver.received.get(0));
        assertEquals("4711", prefs.getString("install_source_campaign", null));
        String log = adsLog();
        // A referrer carrying a gclid and campaignid 4711 is expected to be reported as adwords
        // with that campaign id, then logged and stored.
        assertTrue(log, log.contains("sendEvent ADSDK_广告 | install_source | source=adwords;campaignId=4711"));
        assertTrue(log, log.contains("setUserProperty install_source = source=adwords;campaignId=4711"));
        assertTrue(log, log.contains("logEvent install | referrer | " + referrer));
        assertTrue(log, log.contains("onInstallReferrer install_source_campaign=4711"));
    }

    @Test
    public void eachReferrerKindStoresItsInstallSource() {
        // Unset utm values are expected to map to Facebook, a from=app url to recommend, and a
        // missing or empty referrer to organic.
        assertEquals("Facebook", sourceFor(REFERRER, "utm_source=(not%20set)&utm_medium=(not%20set)"));
        assertTrue(adsLog().contains("sendEvent ADSDK_广告 | install_source | source=facebook"));

        assertEquals("recommend", sourceFor(REFERRER, "http://a.com/?from=app"));
        assertTrue(adsLog().contains("setUserProperty install_source = source=recommend"));

        // Pairs with an '=' in the value or without a value are dropped; the campaignid pair counts.
        assertEquals("99", sourceFor(REFERRER, "flag&x=a=b&campaignid=99&empty="));

        assertEquals("organic", sourceFor(REFERRER, null));
        assertEquals("organic", sourceFor(REFERRER, ""));
        assertTrue(adsLog().contains("sendEvent ADSDK_广告 | install_source | source=organic"));

        // A referrer of another kind without a campaignid stores nothing but is still logged.
        assertNull(sourceFor(REFERRER, "utm_source=partner&utm_medium=banner"));
        assertTrue(adsLog().contains("logEvent install | referrer | utm_source=partner&utm_medium=banner"));

        // Any other action is ignored.
        assertNull(sourceFor("android.intent.action.PACKAGE_ADDED", "campaignid=5"));
        // An ignored action leaves nothing under the tag.
        assertEquals("", adsLog());
    }
}
