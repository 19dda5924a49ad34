/*
 * Checks what launching MainActivity does: AppsFlyer is started, its id is stored in UserData,
 * SdkCenter holds the activity in a private field read by reflection, and resume and pause reach
 * IronSource's counters. It then checks that destroying an older activity keeps the newer one
 * held, and that the last destroy clears it.
 */
package com.priteren.park;

import static org.junit.Assert.*;

import android.app.Application;

import com.appsflyer.AppsFlyerLib;
import com.ironsource.mediationsdk.IronSource;
import com.velnenor.SdkCenter;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import unnamed.UserData;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startTracksAndPassesLifecycleOn() throws Exception {
        // Baselines, since the static counters may already be nonzero; setup resumes once, so each
        // count should rise by exactly one.
        int resumes = IronSource.getResumeCount();
        int pauses = IronSource.getPauseCount();
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        Application app = first.get().getApplication();
        assertTrue(AppsFlyerLib.getInstance().isStarted());
        // This test's preferences are new, so the id was stored by this launch.
        assertEquals(AppsFlyerLib.getInstance().getAppsFlyerUID(app), UserData.get(app).getAppsFlyerId());
        assertSame(first.get(), held());
        assertEquals(resumes + 1, IronSource.getResumeCount());
        first.pause();
        assertEquals(pauses + 1, IronSource.getPauseCount());

        // GetNotchScreen is 0 with or without an activity here (no cutout), so the held one is read.
        ActivityController<MainActivity> second = Robolectric.buildActivity(MainActivity.class).setup();
        // Destroying the first activity after the second was set up is the late destroy that the
        // next assertion relies on.
        first.stop().destroy();
        assertSame("a late destroy of an older activity keeps the newer", second.get(), held());
        assertEquals(0, SdkCenter.sInstance.GetNotchScreen());
        second.pause().stop().destroy();
        assertNull(held());
        assertEquals(0, SdkCenter.sInstance.GetNotchScreen());
    }

    /**
     * Reads SdkCenter's private activity field on the shared instance, which is null once no
     * activity is held.
     */
    private static Object held() throws Exception {
        Field field = SdkCenter.class.getDeclaredField("activity");
        field.setAccessible(true);
        return field.get(SdkCenter.sInstance);
    }
}
