/*
 * Drives SdkCenter's ad calls under Robolectric. The tests cover loads for pos 1 and pos 2, a show
 * with its delayed show callback, click and close, the counts of full and reward ads, a failed
 * show that starts a reload, and ad-page events reaching StubServer. Before each test, AdManager's
 * static instance is dropped and a new MainActivity is set up. Both recorders append strings such
 * as "show1" to one list, which the tests compare in order.
 */
package com.velnenor;

import static com.velnenor.SdkCenterServicesTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.chevlan.droid.activity.BaseExtraActivity;
import com.ironsource.mediationsdk.IronSource;
import com.priteren.park.MainActivity;
import com.velnenor.interf.ISdkAdCallback;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.StubServer;
import unnamed.AdManager;
import unnamed.AdTimesCounter;

@RunWith(RobolectricTestRunner.class)
public class SdkCenterAdsTest {
    private final SdkCenter sdk = SdkCenter.sInstance;
    /**
     * In-order record of every callback from both recorders: "show", "click", "close", "reward" or
     * "fail", followed by the pos.
     */
    private final List<String> heard = new ArrayList<>();
    private final ISdkAdCallback rec = recorder(), rec2 = recorder(); // a callback keeps its first pos
    private Application app;
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // Units built in an earlier test hold that test's Application (its preferences): build them anew.
        setStatic(AdManager.class, "instance", null);
        // Setting up MainActivity gives SdkCenter an activity; its Application supplies the
        // preferences that AdTimesCounter reads.
        app = Robolectric.buildActivity(MainActivity.class).setup().get().getApplication();
    }

    @After
    public void tearDown() {
        // Only the ad-page test starts a server, so in the other tests this field stays null.
        if (server != null) server.stop();
    }

    @Test
    public void loadAd_cachesOnceTheStandInAnswers() throws Exception {
        sdk.AddAdListener(99, rec); // unknown pos: only printed
        sdk.AddAdListener(1, rec);
        assertFalse(sdk.HadCache(1));
        load(1);
        assertTrue(sdk.HadCache(1));
        // Loading pos 1 leaves pos 2 empty; each position has its own cache.
        assertFalse(sdk.HadCache(2));
        load(2);
        assertTrue(sdk.HadCache(2));
        // Loads call no listener; only show, click, close, reward and fail events reach them.
        assertTrue(heard.isEmpty());
    }

    @Test
    public void showAd_showClickClose_countsFullAd_thenFailsAndReloads() throws Exception {
        load(1);
        // Baseline, because the stored count may already be nonzero.
        int full = sdk.GetFullAdTimes();
        // The unknown pos 99 returns false without calling rec, since heard is still empty below.
        assertFalse(sdk.ShowAd(99, "", rec));
        assertTrue(sdk.ShowAd(1, "{\"scene\":\"home\"}", rec));
        // A show uses up the cache, so pos 1 stays empty until it is reloaded.
        assertFalse(sdk.HadCache(1));
        // 450 ms and then 100 ms bracket the 500 ms delay: nothing is heard before it and show1
        // after it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(450));
        assertTrue(heard.isEmpty()); // onAdShow comes 500 ms after the open
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(List.of("show1"), heard);
        IronSource.getInterstitialListener().onInterstitialAdClicked();
        IronSource.getInterstitialListener().onInterstitialAdClosed();
        assertEquals(List.of("show1", "click1", "close1"), heard);
        // The close counts one full ad, and the same total is seen through SdkCenter and through
        // AdTimesCounter.
        assertEquals(full + 1, sdk.GetFullAdTimes());
        assertEquals(full + 1, AdTimesCounter.getInstance(app).getFullTimes());

        heard.clear();
        // With the cache used up, the next show returns false and reports fail1 at once.
        assertFalse(sdk.ShowAd(1, "", rec));
        assertEquals(List.of("fail1"), heard);
        idle(3000, () -> sdk.HadCache(1)); // the failed show started a load
        assertTrue(sdk.HadCache(1));
    }

    @Test
    public void load2ShowOpenAndRewardAd() throws Exception {
        // With nothing cached, Load2ShowAd returns false and reports fail1, yet it starts a load,
        // which the poll then waits for.
        assertFalse(sdk.Load2ShowAd(1, "", rec));
        idle(3000, () -> sdk.HadCache(1));
        // ShowOpenAd uses the same pos 1 cache; 600 ms passes the 500 ms show delay.
        assertTrue(sdk.ShowOpenAd(1, "", rec));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        IronSource.getInterstitialListener().onInterstitialAdClosed();
        assertEquals(List.of("fail1", "show1", "close1"), heard);

        heard.clear();
        load(2);
        int reward = sdk.GetRewardAdTimes();
        // Reward ads close through IronSource's demand-only listener, named by the instance
        // "RewardInstance", and add one to GetRewardAdTimes; no reward2 entry is expected.
        assertTrue(sdk.ShowRewardAd(2, "", rec2));
        IronSource.getISDemandOnlyInterstitialListener().onInterstitialAdClosed("RewardInstance");
        assertEquals(List.of("show2", "close2"), heard);
        assertEquals(reward + 1, sdk.GetRewardAdTimes());
    }

    @Test
    public void adPageShowAndClick_sendEventsToStatisticsServer() throws Exception {
        server = startServer();
        sdk.AdPageShow(1, "{\"from\":\"shop\"}");
        sdk.AdPageClick(2, "{\"from\":\"bag\"}");
        // Events are posted off the main thread; the poll waits until both names are in the
        // server's log.
        idle(5000, () -> params("ad_page_show") != null && params("ad_page_click") != null);
        // The pos comes first in params, followed by the fields of the JSON that was passed in.
        assertEquals("{\"pos\":1,\"from\":\"shop\"}", params("ad_page_show").toString());
        assertEquals("{\"pos\":2,\"from\":\"bag\"}", params("ad_page_click").toString());
    }

    /**
     * Returns the params of the first logged event whose "event" equals name, or null if there is
     * none; a line that is not JSON fails the test.
     */
    private JSONObject params(String name) {
        try {
            for (String e : server.events()) {
                JSONObject json = new JSONObject(e);
                if (name.equals(json.optString("event"))) return json.getJSONObject("params");
            }
            return null;
        } catch (JSONException e) {
            throw new AssertionError(e);
        }
    }

    /** Loads pos, creating the transparent Activity that the demand-only loader starts. */
    private void load(int pos) throws Exception {
        // Pos 1 loads through LoadAd and pos 2 through LoadRewardAd.
        if (pos == 1) sdk.LoadAd(1); else sdk.LoadRewardAd(2);
        // 300 ms lets the loader start its Activity before that Activity is looked up.
        idle(300, () -> false);
        if (pos == 2) {
            // Setting up the started BaseExtraActivity lets the pos 2 load go on, and that
            // Activity is expected to be finishing by then.
            assertTrue(Robolectric.buildActivity(BaseExtraActivity.class, shadowOf(app).getNextStartedActivity()).setup().get().isFinishing());
        }
        idle(3000, () -> sdk.HadCache(pos));
    }

    /**
     * Each call makes a new callback that writes into the shared heard list; the error text is
     * dropped, so only the pos is checked.
     */
    private ISdkAdCallback recorder() {
        return new ISdkAdCallback() {
            public void onAdShow(int pos) { heard.add("show" + pos); }
            public void onAdClick(int pos) { heard.add("click" + pos); }
            public void onAdClose(int pos) { heard.add("close" + pos); }
            public void onAdReward(int pos) { heard.add("reward" + pos); }
            public void onAdFail(int pos, String error) { heard.add("fail" + pos); }
        };
    }
}
