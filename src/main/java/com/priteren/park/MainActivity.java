/*
 * Launcher Activity that first sets up the tracker and the ad cap manager. It then gives the SDK
 * center a new FrameLayout as its content view and passes its resume, pause and destroy on to the
 * SDK center.
 */
package com.priteren.park;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.velnenor.SdkCenter;

import unnamed.AdCapManager;
import unnamed.AppsFlyerTracker;

/** The game's launcher Activity: its content is the container that the SDK shows open ads in. */
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppsFlyerTracker.getInstance().initialize(this);
        AdCapManager.getInstance().init(this);
        // The container is made the content view before OnActivityCreate, so the SDK center gets a
        // view that is already in the window.
        FrameLayout container = new FrameLayout(this);
        setContentView(container);
        SdkCenter.sInstance.OnActivityCreate(this, container);
    }

    @Override
    protected void onResume() {
        super.onResume();
        SdkCenter.sInstance.onResume(this);
    }

    @Override
    protected void onPause() {
        // The SDK center hears of pause and destroy before the superclass call, the reverse of
        // create and resume, where the superclass goes first.
        SdkCenter.sInstance.onPause(this);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        SdkCenter.sInstance.OnActivityDestroy(this);
        super.onDestroy();
    }
}
