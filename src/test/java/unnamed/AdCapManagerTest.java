/*
 * Checks how AdCapManager caps mediation responses for placement 1. Once impressions reach the
 * limit, the MAX entry is renamed to the capped unit while the interval lasts and gets its own
 * name back afterwards. Dismisses without clicks do not cap. Counts are read back through a
 * separate CapStorage, and a placement with no cap config stores nothing.
 */
package unnamed;

import static com.velnenor.SdkCenterServicesTest.setStatic;
import static org.junit.Assert.*;

import android.content.Context;

import com.chevlan.droid.style.Style;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app config caps placement 1 with {"": 2}: every limit is 2 and the capped unit is "2". */
@RunWith(RobolectricTestRunner.class)
public class AdCapManagerTest {
    private final AdCapManager cap = AdCapManager.getInstance();
    private Context context;
    private CapStorage storage;

    @Before
    public void setUp() throws Exception {
        // init runs once per process: let it take this test's context and preferences.
        setStatic(AdCapManager.class, "initialized", false);
        context = RuntimeEnvironment.getApplication();
        cap.init(context);
        // A second CapStorage over the same context reads and writes what the manager stores.
        storage = new CapStorage(context);
    }

    @Test
    public void impressionCapRenamesMaxUnitsUntilIntervalIsOver() {
        // Two impressions reach the limit of 2.
        cap.recordImpression(1);
        cap.recordImpression(1);
        List<AdConfig2> configs = configs();
        cap.applyMediationOverrides(1, new MediationResponse(configs));
        assertEquals("2", configs.get(0).getName());
        // Only the MAX entry is renamed; the IronSource entry keeps its name.
        assertEquals("iron", configs.get(1).getName());

        List<AdConfig2> again = configs();
        // A new response within the same interval is capped again.
        cap.applyMediationOverrides(1, new MediationResponse(again));
        assertEquals("within the interval", "2", again.get(0).getName());

        // Backdating the stored time by 3 minutes puts the interval in the past, so the list
        // renamed earlier gets "orig" back.
        storage.setTimestamp(1, System.currentTimeMillis() - 3 * 60000L);
        cap.applyMediationOverrides(1, new MediationResponse(configs));
        assertEquals("orig", configs.get(0).getName());
        assertEquals("iron", configs.get(1).getName());
    }

    @Test
    public void dismissesWithoutClicksAndUnconfiguredPlacementsDoNotCap() {
        cap.recordDismiss(1);
        assertEquals(1, storage.getDismisses(1));
        cap.recordDismiss(1);
        assertEquals(2, storage.getDismisses(1));
        // 2 dismisses reach the request limit, but 0 clicks are 0% < 2%.
        List<AdConfig2> configs = configs();
        cap.applyMediationOverrides(1, new MediationResponse(configs));
        assertEquals("orig", configs.get(0).getName());

        for (int i = 0; i < 3; i++) {
            cap.recordImpression(5);
            cap.recordDismiss(5);
        }
        cap.applyMediationOverrides(5, new MediationResponse(configs));
        assertEquals("orig", configs.get(0).getName());
        // Placement 5 has no cap config, so no impression or dismiss was stored for it.
        assertEquals(0, storage.getImpressions(5) + storage.getDismisses(5));
    }

    /**
     * Builds a fresh list on each call, because applying overrides renames its entries in place.
     */
    private static List<AdConfig2> configs() {
        return List.of(new AdConfig2(AdConfig2.Network.MAX, "orig", Style.INTERSTITIAL, 0),
                new AdConfig2(AdConfig2.Network.IRONSOURCE, "iron", Style.INTERSTITIAL, 0));
    }
}
