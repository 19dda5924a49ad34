/*
 * Covers SdkCenter's non-ad services against StubServer and Robolectric shadows. The areas are A/B
 * content from the app config and then from the server, network time and its debug switch, region
 * and locale, update, network and log switches, the Intents of the Jump2 calls, the game init flow
 * and statistics events. Each test starts the server, clears ConfigRegistry's static instance and
 * sets up a MainActivity; teardown restores the default Locale and releases the activity and the
 * server. The static helpers startServer, setStatic and idle are also used by the other test
 * classes.
 */
package com.velnenor;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.chevlan.android.po.GameFuncSwitch;
import com.chevlan.droid.activity.BaseExtraActivity;
import com.priteren.park.MainActivity;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemProperties;

import server.StubServer;
import unnamed.ConfigRegistry;

@RunWith(RobolectricTestRunner.class)
public class SdkCenterServicesTest {
    private final SdkCenter sdk = SdkCenter.sInstance;
    private StubServer server;
    private ActivityController<MainActivity> activity;
    private Application app;
    /**
     * Saved so that a test which changes the default Locale does not carry it into later tests.
     */
    private Locale locale;

    @Before
    public void setUp() throws Exception {
        locale = Locale.getDefault();
        // Started before the activity so the server is up for any request the launch makes.
        server = startServer();
        // The registry syncs its network time once and keeps its A/B content: start each test anew.
        setStatic(ConfigRegistry.class, "instance", null);
        activity = Robolectric.buildActivity(MainActivity.class).setup();
        app = activity.get().getApplication();
    }

    @After
    public void tearDown() {
        Locale.setDefault(locale);
        // Destroying the activity and stopping the server frees the ports for the next test's
        // startServer.
        activity.pause().stop().destroy();
        server.stop();
    }

    @Test
    public void abContentFromAppConfigThenFromServer() throws Exception {
        List<String> heard = new CopyOnWriteArrayList<>();
        sdk.AddAbListener("level_test", (name, content) -> heard.add(name + " " + content));
        // The listener is called at once with the app config's content for that name.
        assertEquals(List.of("level_test {\"group\":\"a\",\"levels\":3}"), heard);

        sdk.PostAbRequest("level_test");
        // Waits for a second call, which carries the server's answer.
        idle(5000, () -> heard.size() > 1);
        assertEquals("level_test {\"group\":\"b\",\"levels\":5}", heard.get(heard.size() - 1));
        assertEquals("{\"group\":\"b\",\"levels\":5}", sdk.GetAbContent("level_test"));
        // An unknown name gives the empty string, not null.
        assertEquals("", sdk.GetAbContent("no_such_test"));
    }

    @Test
    public void networkTimeFromTimeServerUnlessAbtestSwitch() throws Exception {
        long[] heard = {0};
        sdk.AddNtpListener(time -> heard[0] = time);
        // Network time syncs in the background; this waits up to 7 s for the listener's first
        // non-zero value.
        idle(7000, () -> heard[0] != 0);
        assertTrue(sdk.HadInitNtpTime());
        // The synced time must be within 5000 ms of the device clock, both through the listener
        // and through the getter.
        assertEquals(System.currentTimeMillis(), heard[0], 5000);
        assertEquals(System.currentTimeMillis(), sdk.GetCurrentNtpTime(), 5000);

        // With debug.abtest set to 1 the getter returns the device clock, so its value falls
        // between two currentTimeMillis reads.
        ShadowSystemProperties.override("debug.abtest", "1");
        long before = System.currentTimeMillis();
        long time = sdk.GetCurrentNtpTime();
        assertTrue(before <= time && time <= System.currentTimeMillis());
    }

    @Test
    public void regionFromSimElseNetworkElseLocale() {
        TelephonyManager telephony = app.getSystemService(TelephonyManager.class);
        // The SIM country wins while it is set; once it is cleared the network country is used,
        // and once both are cleared the default Locale is used. Each is uppercased, so "fr"
        // becomes "FR".
        shadowOf(telephony).setSimCountryIso("fr");
        shadowOf(telephony).setNetworkCountryIso("de");
        assertEquals("FR", sdk.GetCurrentRegion());
        shadowOf(telephony).setSimCountryIso("");
        assertEquals("DE", sdk.GetCurrentRegion());
        shadowOf(telephony).setNetworkCountryIso("");
        Locale.setDefault(Locale.JAPAN);
        assertEquals("JP", sdk.GetCurrentRegion());
    }

    @Test
    public void facts() throws Exception {
        // Canada French gives the country CA and the language fr.
        Locale.setDefault(Locale.CANADA_FRENCH);
        assertEquals("Park", sdk.GetAppName());
        assertEquals("park-bugly-id", sdk.GetBuglyId());
        assertEquals("support@priteren.example", sdk.GetEmail());
        assertEquals("CA", sdk.GetSysCountryCode());
        assertEquals("fr", sdk.GetSysLanguageCode());
        assertEquals(0, sdk.GetNotchScreen());
        // A fresh install has equal first-install and last-update times, so the result is false;
        // moving the update time one millisecond later makes it true.
        assertFalse(sdk.IsUpdateUser());
        android.content.pm.PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
        info.lastUpdateTime = info.firstInstallTime + 1;
        shadowOf(app.getPackageManager()).installPackage(info);
        assertTrue(sdk.IsUpdateUser());
        assertTrue(sdk.IsNetworkOk());
        // With no active network info, IsNetworkOk is false.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        assertFalse(sdk.IsNetworkOk());
        // The log switch follows the debug.sdk_log system property.
        assertFalse(sdk.GetLogSwitch());
        ShadowSystemProperties.override("debug.sdk_log", "1");
        assertTrue(sdk.GetLogSwitch());
    }

    @Test
    public void jumpsStartIntents() throws Exception {
        // Jump2Email sets the subject to the app name and no text; Jump2EmailForReal adds a text
        // holding the app's name, version and package.
        sdk.Jump2Email();
        Intent email = next();
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals("mailto:support@priteren.example", email.getDataString());
        assertEquals("Park", email.getStringExtra(Intent.EXTRA_SUBJECT));
        assertNull(email.getStringExtra(Intent.EXTRA_TEXT));
        sdk.Jump2EmailForReal();
        Intent real = next();
        assertEquals("mailto:support@priteren.example", real.getDataString());
        assertTrue(real.getStringExtra(Intent.EXTRA_TEXT).contains("Park 1.0 (com.priteren.park)"));

        // While no store app can handle market: links, the web page opens; once the package
        // manager resolves one, the market Uri is used.
        sdk.Jump2GpMark();
        assertEquals("https://play.google.com/store/apps/details?id=com.priteren.park", next().getDataString());
        Uri market = Uri.parse("market://details?id=com.priteren.park");
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new android.content.pm.ActivityInfo();
        store.activityInfo.packageName = "com.android.vending";
        store.activityInfo.name = "Store";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, market), store);
        sdk.Jump2GpMark();
        assertEquals(market, next().getData());

        // The privacy and terms calls each open their configured page with ACTION_VIEW.
        sdk.Jump2PrivacyCenter();
        assertEquals("https://priteren.example/privacy", next().getDataString());
        sdk.Jump2TermsUseCenter();
        Intent terms = next();
        assertEquals(Intent.ACTION_VIEW, terms.getAction());
        assertEquals("https://priteren.example/terms", terms.getDataString());
    }

    @Test
    public void gameFlow() throws Exception {
        // enteredMainScene is static, so it is reset to make AllowGameFunc start from false.
        setStatic(GameFuncSwitch.class, "enteredMainScene", false);
        assertFalse(sdk.AllowGameFunc());
        sdk.OnGameInit();
        // Each poll creates any BaseExtraActivity the loader started, so the load can go on until
        // IsLoadingReady turns true.
        idle(10000, () -> {
            Intent started = shadowOf(app).getNextStartedActivity();
            if (started != null && new ComponentName(app, BaseExtraActivity.class).equals(started.getComponent())) {
                Robolectric.buildActivity(BaseExtraActivity.class, started).setup();
            }
            return sdk.IsLoadingReady();
        });
        assertTrue(sdk.IsLoadingReady());
        // Entering the main scene is what turns AllowGameFunc on.
        sdk.OnGameEnterMainScene();
        assertTrue(sdk.AllowGameFunc());
    }

    @Test
    public void staticsEventsReachServerByNameOrKey() throws Exception {
        // Statics512 sends its name under "event" and Statics513 sends it under "key"; each
        // carries the given JSON as params.
        sdk.Statics512("e1", "{\"a\":\"1\"}");
        sdk.Statics513("e2", "{\"b\":\"2\"}");
        JSONObject[] got = new JSONObject[2];
        idle(5000, () -> {
            for (String line : server.events()) {
                JSONObject event = parse(line);
                if ("e1".equals(event.optString("event"))) got[0] = event;
                if ("e2".equals(event.optString("key"))) got[1] = event;
            }
            return got[0] != null && got[1] != null;
        });
        // The event log is the failure message, so a timeout shows which events did arrive.
        assertTrue(server.events().toString(), got[0] != null && got[1] != null);
        assertFalse(got[0].has("key"));
        assertEquals("1", got[0].getJSONObject("params").getString("a"));
        assertFalse(got[1].has("event"));
        assertEquals("2", got[1].getJSONObject("params").getString("b"));
    }

    /**
     * The condition already holds, so idle runs the looper once and a queued start is made before
     * it is taken; every Jump2 Intent must carry FLAG_ACTIVITY_NEW_TASK.
     */
    private Intent next() throws Exception {
        idle(0, () -> true);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        return intent;
    }

    /**
     * Parses one logged line, failing the test with that line if it is not JSON.
     */
    private static JSONObject parse(String line) {
        try {
            return new JSONObject(line);
        } catch (Exception e) {
            throw new AssertionError(line, e);
        }
    }

    /** The stub server on the app config's ports, which another run may still hold for a while. */
    static StubServer startServer() throws Exception {
        // On BindException it retries every 200 ms for up to 60 s and then rethrows; each start
        // logs to a new temp file, so tests do not share events.
        for (long end = System.currentTimeMillis() + 60000; ; Thread.sleep(200)) {
            try {
                return StubServer.start(18480, 18123, Path.of("stubs/server/config"), Files.createTempFile("events", ".log"));
            } catch (java.net.BindException e) {
                if (System.currentTimeMillis() > end) throw e;
            }
        }
    }

    /**
     * Sets a static field by reflection even when it is private; the tests use it to clear
     * singletons and flags.
     */
    public static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Runs the main looper until the condition holds or the time is up. */
    public static void idle(long millis, BooleanSupplier condition) throws InterruptedException {
        // The body runs at least once, so even a zero timeout or a condition that already holds
        // advances the looper 100 ms. Each pass also sleeps 20 ms of real time so background
        // threads can progress, and the timeout is checked against the real clock.
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        } while (!condition.getAsBoolean() && System.currentTimeMillis() < end);
    }
}
