/*
 * Tests AdUnit on its own. Its AdManager is replaced by one whose prepare does nothing and whose
 * isLoaded asks whether the test's ready instance is still usable. Its listener is an
 * AdListenerImpl around a recorder for pos 7. The tests cover one show per loaded instance, the
 * string extra, each ad event reaching the callback with pos 7, and the one-second
 * isRecentlyCalled window.
 */
package unnamed;

import static org.junit.Assert.*;

import com.chevlan.droid.style.Style;
import com.velnenor.impl.AdListenerImpl;
import com.velnenor.interf.ISdkAdCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdController2Test {
    private final List<String> heard = new ArrayList<>();
    private final AdConfig2 config = new AdConfig2(AdConfig2.Network.IRONSOURCE, "u", Style.INTERSTITIAL, 0);
    private AdUnit unit;
    private AdInstance ready;
    /**
     * Counts how many times a request's show was reached.
     */
    private int shows;

    @Before
    public void setUp() {
        // The 7 given here and to AdListenerImpl.create is the pos that every recorded event ends
        // in.
        AdContext context = new AdContext(RuntimeEnvironment.getApplication(), "key", 7, config);
        unit = new AdUnit(context);
        // No real loader: AdManager.prepare would start IronSource's, whose listener is shared.
        unit.adManager = new AdManager(context) {
            @Override public void prepare() { }
            @Override public boolean isLoaded() { return ready != null && ready.isUsable(); }
        };
        unit.setListener(AdListenerImpl.create(new ISdkAdCallback() {
            public void onAdShow(int pos) { heard.add("show" + pos); }
            public void onAdClick(int pos) { heard.add("click" + pos); }
            public void onAdClose(int pos) { heard.add("close" + pos); }
            public void onAdReward(int pos) { heard.add("reward" + pos); }
            public void onAdFail(int pos, String error) { heard.add("fail" + pos + error); }
        }, 7));
    }

    /**
     * Builds an instance whose request only counts its show calls.
     */
    private AdInstance instance() {
        AdInstance instance = new AdInstance(null);
        instance.setup(config, new AdRequest2<Object>(null) {
            @Override public void show() { shows++; }
        }, "id");
        return instance;
    }

    @Test
    public void show_runsTheLoadedRequestOnce_thenFailsWithNothingLoaded() {
        ready = instance();
        unit.onLoadFinished(ready);
        // The first show runs the request once and calls no callback.
        assertTrue(unit.show(new HashMap<>()));
        assertEquals(1, shows);
        assertTrue(heard.isEmpty());

        // The second show does not run the request and reports a fail, giving exactly "fail7" with
        // no error text appended.
        assertFalse(unit.show(new HashMap<>()));
        assertEquals(1, shows);
        assertEquals(List.of("fail7"), heard);
    }

    @Test
    public void extraString_isTheStringExtraElseEmpty() {
        Map<String, Object> extras = new HashMap<>();
        extras.put("", "home");
        unit.setExtras(extras);
        assertEquals("home", unit.getExtraString());
        // A non-string value under the key gives the empty string.
        extras.put("", 5);
        assertEquals("", unit.getExtraString());
    }

    @Test
    public void everyAdEvent_reachesTheCallbackWithItsPos() {
        AdInstance instance = instance();
        AdError error = AdError.create("E");
        unit.onAdShowed(instance);
        unit.onAdClicked(instance);
        unit.onAdClosed(instance);
        unit.onAdError(instance, error);
        // onAdError and onAdFail both reach onAdFail with the error's message, which gives two
        // "fail7E" entries.
        unit.onAdFail(error);
        unit.onRewarded(instance, new RewardItem());
        assertEquals(List.of("show7", "click7", "close7", "fail7E", "fail7E", "reward7"), heard);
    }

    @Test
    public void isRecentlyCalled_withinASecondOfTheFirstCall() throws InterruptedException {
        // The first call starts the window and returns false; a second call within it returns
        // true.
        assertFalse(unit.isRecentlyCalled());
        assertTrue(unit.isRecentlyCalled());
        // The window is measured on the real clock, so the test sleeps a full second instead of
        // idling the looper.
        Thread.sleep(1000); // the real clock
        assertFalse(unit.isRecentlyCalled());
    }
}
