/*
 * Walks SdkCenter through one session in order and prints each result instead of asserting. The
 * session is game init until loading is ready, an interstitial load, a show closed by the player,
 * an A/B request answered by the server, a network-time read and one statistics event. StubServer
 * is started before MainActivity so the SDK's requests have a server to reach.
 */
package com.priteren.park;

import static com.velnenor.SdkCenterServicesTest.idle;
import static org.robolectric.Shadows.shadowOf;

import com.chevlan.droid.activity.BaseExtraActivity;
import com.ironsource.mediationsdk.IronSource;
import com.velnenor.SdkCenter;
import com.velnenor.interf.ISdkAdCallback;

import java.nio.file.Path;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import server.StubServer;

/**
 * The README's start: the stub server beside the app, MainActivity under Robolectric, and the
 * game engine's part done by a few calls, each result printed.
 */
@RunWith(RobolectricTestRunner.class)
public class GameEngineExample {

    @Test
    public void run() throws Exception {
        // Events the server receives are logged to target/events.log and are counted below through
        // server.events().
        StubServer server = StubServer.start(18480, 18123, Path.of("stubs/server/config"), Path.of("target/events.log"));
        ActivityController<MainActivity> activity = Robolectric.buildActivity(MainActivity.class).setup();
        SdkCenter sdk = SdkCenter.sInstance;

        sdk.OnGameInit();
        // A condition that never holds makes idle run the main looper for the whole 500 ms.
        idle(500, () -> false);
        // The demand-only loader starts its transparent Activity: let the device create it.
        Robolectric.buildActivity(BaseExtraActivity.class, shadowOf(activity.get().getApplication()).getNextStartedActivity()).setup();
        // Waits at most 3 s; the print below shows the state even if the wait timed out.
        idle(3000, sdk::IsLoadingReady);
        System.out.println("IsLoadingReady: " + sdk.IsLoadingReady() + ", HadCache(1): " + sdk.HadCache(1));

        sdk.LoadAd(1);
        ISdkAdCallback printer = new ISdkAdCallback() {
            public void onAdShow(int pos) { System.out.println("ad shown: " + pos); }
            public void onAdClick(int pos) { System.out.println("ad clicked: " + pos); }
            public void onAdClose(int pos) { System.out.println("ad closed: " + pos); }
            public void onAdReward(int pos) { System.out.println("ad rewarded: " + pos); }
            public void onAdFail(int pos, String error) { System.out.println("ad failed: " + pos + " " + error); }
        };
        // ShowAd returns whether the show started; printer hears onAdShow about 500 ms later,
        // which falls inside the 1 s idle.
        System.out.println("ShowAd(1): " + sdk.ShowAd(1, "{\"scene\":\"home\"}", printer));
        idle(1000, () -> false);
        IronSource.getInterstitialListener().onInterstitialAdClosed(); // the player closes the ad
        // Closing the full ad is what raises this count by one.
        System.out.println("GetFullAdTimes: " + sdk.GetFullAdTimes());

        // The listener is also called at once with the app config's content, before any server
        // answer.
        sdk.AddAbListener("level_test", (name, content) -> System.out.println("A/B " + name + ": " + content));
        sdk.PostAbRequest("level_test");
        // The server's content contains "b", so this waits until it has replaced the config's
        // content.
        idle(3000, () -> sdk.GetAbContent("level_test").contains("\"b\""));
        System.out.println("GetAbContent(level_test): " + sdk.GetAbContent("level_test"));

        System.out.println("HadInitNtpTime: " + sdk.HadInitNtpTime() + ", GetCurrentNtpTime: " + sdk.GetCurrentNtpTime());

        sdk.Statics512("level_start", "{\"level\":\"1\"}");
        // Events are sent off the main thread; the poll keeps the count from being read before one
        // arrives.
        idle(3000, () -> server.events().size() > 0);
        System.out.println("events received by the stub server: " + server.events().size());

        activity.pause().stop().destroy();
        server.stop();
    }
}
