/*
 * Exercises the ad loaders and show wrappers over IronSource's static listeners. InterstitialAd
 * and InterstitialAdActivity load, show and close, and an empty app key ends without a load. The
 * AppLovin and MAX wrappers show and release, AdLoadTask runs a load, and BaseAdLoader either
 * builds a request or reports a missing unit. Every loader reports to one listener that records
 * events in order, and its tracker adds "ended".
 */
package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.sdk.*;
import com.chevlan.droid.activity.BaseExtraActivity;
import com.chevlan.droid.style.Style;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.query.*;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.ISDemandOnlyInterstitialListener;
import com.unity3d.scar.adapter.common.GMAAdsError;
import java.time.Duration;
import java.util.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdLoadersTest {
  private final List<String> events = new ArrayList<>();
  private AdInstance loaded;
  private Activity activity;
  private final AdListener listener = new AdListener() {
    public void onLoadFinished(AdInstance i) { loaded = i; events.add(i == null ? "failed" : "loaded"); }
    public void onAdImpression(AdInstance i) { events.add("impression"); }
    public void onAdError(AdInstance i, AdError e) { events.add("error:" + e.getMessage()); }
    public void onAdFail(AdError e) { events.add("fail"); }
    public void onAdShowed(AdInstance i) { events.add("showed"); }
    public void onRewarded(AdInstance i, RewardItem r) { events.add("rewarded"); }
    public void onAdClicked(AdInstance i) { events.add("clicked"); }
    public void onAdClosed(AdInstance i) { events.add("closed"); }
  };

  @Before
  public void setUp() {
    // Resets IronSource's static state and BaseAd's sdkInitialized flag so each test starts from
    // the same state.
    IronSource.reset();
    BaseAd.sdkInitialized.set(false);
    activity = Robolectric.buildActivity(Activity.class).setup().get();
  }

  /**
   * Gives the loader a context carrying the app key and the activity, an IronSource interstitial
   * config for "unit", the recording listener and a tracker that adds "ended", then attaches it.
   */
  private AdBase loader(AdBase l, String key) {
    AdContext2 ctx = new AdContext2(activity.getApplicationContext(), key);
    ctx.activity = activity;
    l.setAdContext(ctx).setConfig(new AdConfig2(AdConfig2.Network.IRONSOURCE, "unit", Style.INTERSTITIAL, 0))
        .setListener(listener).setRequestBuilder(new RequestBuilder()).setTracker(t -> events.add("ended"));
    l.attach();
    return l;
  }

  /**
   * 600 ms of main-looper time, which passes the 500 ms delay before show callbacks.
   */
  private static void idle() {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
  }

  /**
   * InterstitialAdActivity starts BaseExtraActivity during its load, so that Activity is created
   * between two idles to let the load finish.
   */
  private void loadDemandOnly() {
    loader(new InterstitialAdActivity(), "key").load();
    idle();
    Robolectric.buildActivity(BaseExtraActivity.class, shadowOf(activity.getApplication()).getNextStartedActivity()).setup();
    idle();
  }

  @Test
  public void interstitialLoadsShowsAndClickCloses() {
    loader(new InterstitialAd(), "key").load();
    idle();
    loaded.getRequest().show();
    idle();
    IronSource.getInterstitialListener().onInterstitialAdClicked();
    // The tracker's "ended" comes before "loaded", and "closed" follows the click without any
    // close call from the test.
    assertEquals(List.of("ended", "loaded", "showed", "clicked", "closed"), events);
  }

  @Test
  public void interstitialClosedWithinHalfASecondOfOpening() {
    loader(new InterstitialAd(), "key").load();
    idle();
    loaded.getRequest().show();
    // Closing before the 500 ms show delay has passed means "showed" is never recorded.
    IronSource.getInterstitialListener().onInterstitialAdClosed();
    idle();
    assertEquals(List.of("ended", "loaded", "closed"), events);
  }

  @Test
  public void demandOnlyInstancesOfTwoUnitsLoadTogether() {
    // Two demand-only loaders for different units both report loaded after a single
    // BaseExtraActivity is created.
    loader(new InterstitialAdActivity(), "key").setConfig(new AdConfig2(AdConfig2.Network.IRONSOURCE, "other", Style.INTERSTITIAL, 0)).load();
    loadDemandOnly();
    assertEquals(List.of("ended", "loaded", "ended", "loaded"), events);
  }

  @Test
  public void demandOnlyLoadsShowsAndCloses() {
    loadDemandOnly();
    loaded.getRequest().show();
    // Demand-only callbacks name the instance, which here is the config's unit name "unit".
    IronSource.getISDemandOnlyInterstitialListener().onInterstitialAdClosed("unit");
    assertEquals(List.of("ended", "loaded", "showed", "closed"), events);
  }

  @Test
  public void demandOnlyShowFailureReportsAndDetaches() {
    loadDemandOnly();
    ISDemandOnlyInterstitialListener l = IronSource.getISDemandOnlyInterstitialListener();
    // A show failure reports an error carrying IronSource's message, and the close that follows is
    // still recorded.
    l.onInterstitialAdShowFailed("unit", new IronSourceError(3, "x"));
    l.onInterstitialAdClosed("unit");
    assertEquals(List.of("ended", "loaded", "error:x", "closed"), events);
  }

  @Test
  public void emptyAppKeyEndsWithoutLoad() {
    // With an empty key each loader ends and reports a null instance ("failed") and leaves no
    // IronSource listener set; destroy then records "closed".
    AdBase rejected = loader(new InterstitialAd(), "");
    rejected.load();
    loader(new InterstitialAdActivity(), "").load();
    idle();
    rejected.destroy();
    assertEquals(List.of("ended", "failed", "ended", "failed", "closed"), events);
    assertNull(IronSource.getInterstitialListener());
    assertNull(IronSource.getISDemandOnlyInterstitialListener());
  }

  @Test
  public void appLovinWrapperShowsGivenOrPreloadedAd() {
    AppLovinAd pre = new AppLovinAd("pre"), given = new AppLovinAd("given");
    AppLovinInterstitialAdDialog dialog = new AppLovinInterstitialAdDialog(pre);
    // The wrapper shows the given ad through its dialog and passes it to the display listener; a
    // wrapper with no ad set shows the dialog's preloaded ad.
    AppLovinInterstitialWrapper w = new AppLovinInterstitialWrapper(dialog);
    w.dialog = dialog;
    w.ad = given;
    w.displayListener = new AppLovinAdDisplayListener() {
      public void adDisplayed(AppLovinAd ad) { events.add(ad.getAdId()); }
      public void adHidden(AppLovinAd ad) { }
    };
    w.show();
    assertEquals(List.of("given"), events);
    AppLovinInterstitialAdDialog other = new AppLovinInterstitialAdDialog(pre);
    new AppLovinInterstitialWrapper(other).show();
    assertSame(pre, other.getShownAd());
  }

  @Test
  public void maxWrapperShowsWithOrWithoutPlacementAndReleases() {
    MaxInterstitialAd max = new MaxInterstitialAd("u");
    MaxInterstitialWrapper w = new MaxInterstitialWrapper(max);
    // Without a placement, show passes none; after setPlacement the next show passes it, and
    // release destroys the MAX ad.
    w.show();
    assertTrue(max.isShowing());
    assertNull(max.getShownPlacement());
    w.setPlacement("home");
    w.show();
    assertEquals("home", max.getShownPlacement());
    w.release();
    assertTrue(max.isDestroyed());
  }

  @Test
  public void loadTaskLoadsAndReleases() {
    // execute runs the wrapped loader's load, and release then closes it.
    AdLoadTask task = new AdLoadTask(loader(new InterstitialAd(), "key"));
    task.execute();
    idle();
    task.release();
    assertEquals(List.of("ended", "loaded", "closed"), events);
  }

  @Test
  public void scarLoaderBuildsRequestOrReportsMissingUnit() {
    List<Object> got = new ArrayList<>();
    QueryInfo q = new QueryInfo("q");
    // With a unit, the loader builds an AdRequest whose AdInfo holds the unit's QueryInfo and the
    // config's ad string and hands it to doLoad; with a null unit it reports a GMAAdsError to the
    // callback instead.
    scar(new AdUnitInfo(q), got).loadAd(null);
    AdInfo info = ((AdRequest) got.get(0)).getAdInfo();
    assertSame(q, info.getQueryInfo());
    assertEquals("ad-string", info.getAdString());
    scar(null, got).loadAd(null);
    assertEquals(2, got.size());
    assertTrue(got.get(1) instanceof GMAAdsError);
  }

  /**
   * The callback and doLoad both append to got, so its contents show which one was reached.
   */
  private static BaseAdLoader scar(AdUnitInfo unit, List<Object> got) {
    return new BaseAdLoader(null, new AdConfigData("ad-string"), unit, got::add) {
      protected void doLoad(AdCallback2 cb, AdRequest r) { got.add(r); }
    };
  }
}
