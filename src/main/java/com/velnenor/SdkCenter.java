/*
 * SdkCenter is a single shared object behind the ISdk calls the game makes, covering ads, A/B
 * config, NTP time, statistics and jumps to email, store and policy pages. Each call forwards to a
 * helper: the per-position AdUnit from AdManager, ConfigRegistry, StaticsTracker, LoadingManager
 * or SdkUtils. Some calls run on the caller's thread, while others are wrapped in
 * ThreadHelper.post and run later. The activity, application context and open-ad container are
 * shared state set by OnActivityCreate and cleared by OnActivityDestroy, so calls that read them
 * before the first OnActivityCreate see null. Each ad callback is wrapped once in an
 * AdListenerImpl, and that wrapper is reused by every later show or listener call for the same
 * callback.
 */
package com.velnenor;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.ViewGroup;

import com.chevlan.android.po.GameFuncSwitch;
import com.ironsource.mediationsdk.IronSource;
import com.velnenor.impl.ABListenerImpl;
import com.velnenor.impl.AdListenerImpl;
import com.velnenor.impl.NtpListenerImpl;
import com.velnenor.interf.ISdk;
import com.velnenor.interf.ISdkAbCallback;
import com.velnenor.interf.ISdkAdCallback;
import com.velnenor.interf.ISdkNtpCallback;
import com.velnenor.utils.SdkNotchUtil;
import com.velnenor.utils.SdkParseUtils;
import com.velnenor.utils.SdkUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

import unnamed.AdError;
import unnamed.AdLogger;
import unnamed.AdManager;
import unnamed.AdTimesCounter;
import unnamed.AdUnit;
import unnamed.ConfigRegistry;
import unnamed.LoadingManager;
import unnamed.NetworkUtil;
import unnamed.PropertyReader;
import unnamed.StaticsEvent;
import unnamed.StaticsTracker;
import unnamed.ThreadHelper;
import unnamed.UserUpdateChecker;

public class SdkCenter implements ISdk {
    public static final String TAG = "SdkManager_Android";
    /**
     * The one instance, built when the class loads; the private constructor keeps any other code
     * from making a second one.
     */
    public static SdkCenter sInstance = new SdkCenter();
    /**
     * Keyed by callback instance, so each callback gets one wrapper for the life of this object;
     * entries are only added here, never removed. The map is touched both from posted runnables
     * and from the caller's thread, so only under getAdListenerImpl's lock.
     */
    private HashMap<ISdkAdCallback, AdListenerImpl> adListenerHashMap = new HashMap<>();
    /**
     * Set in OnActivityCreate and read by the ad, loading and notch calls; OnActivityDestroy
     * clears it only when handed this same activity.
     */
    private Activity activity;
    /**
     * Always the application context, never an activity, and nothing clears it, so once set it
     * stays usable after the activity is gone.
     */
    private Context context;
    /**
     * Only ShowOpenAd reads this container; it is null until OnActivityCreate passes one and after
     * OnActivityDestroy.
     */
    private ViewGroup openAdContainer;

    private SdkCenter() {
    }

    /**
     * Synchronized on this object, so the lookup and the insert are one step and a callback never
     * gets two wrappers. The pos is fixed when the wrapper is first made: ShowAd(3, s, cb)
     * followed by ShowAd(5, s, cb) hands the wrapper built with 3 to the unit for 5.
     */
    private synchronized AdListenerImpl getAdListenerImpl(ISdkAdCallback sdkCallback, int pos) {
        AdListenerImpl adListener = adListenerHashMap.get(sdkCallback);
        if (adListener == null) {
            adListener = AdListenerImpl.create(sdkCallback, pos);
            adListenerHashMap.put(sdkCallback, adListener);
        }
        AdLogger.i(TAG, "AddAdListener--getAdListenerImpl: " + pos + "--adListener:" + adListener.hashCode());
        return adListener;
    }

    /**
     * Returns true only when the activity's own class resolves as an intent and the first running
     * task holds exactly one activity. Any Throwable gives false, including an empty task list
     * from getRunningTasks or a missing service.
     */
    private boolean isHomeOutActivity(Activity activity) {
        boolean result = false;
        try {
            Intent homeIntent = new Intent(activity, activity.getClass());
            if (homeIntent.resolveActivity(activity.getPackageManager()) != null) {
                ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
                List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(10);
                if (taskInfo.get(0).numActivities == 1) {
                    result = true;
                }
            }
        } catch (Throwable e) {
        }
        return result;
    }


    @Override
    public void AdPageClick(int pos, String statics) {
        // The click is posted, while AdPageShow below runs on the caller's thread; the statics
        // string is turned into a map by SdkParseUtils.str2Map either way.
        ThreadHelper.post(() -> {
            AdLogger.d(TAG, "AdPageClick: " + pos);
            AdManager.getInstance().getAdUnit(pos).clickPage(SdkParseUtils.str2Map(statics));
        });
    }

    @Override
    public void AdPageShow(int pos, String statics) {
        AdLogger.d(TAG, "AdPageShow: " + pos);
        AdManager.getInstance().getAdUnit(pos).showPage(SdkParseUtils.str2Map(statics));
    }

    @Override
    public void AddAbListener(String abName, ISdkAbCallback callback) {
        // A fresh wrapper is made on each call; unlike ad callbacks, A/B callbacks are not cached
        // here.
        ABListenerImpl listener = ABListenerImpl.create(callback, abName);
        ConfigRegistry.getInstance().addAbListener(abName, listener, true);
    }

    @Override
    public void AddAdListener(int pos, ISdkAdCallback callback) {
        // callback.hashCode() runs outside the try, so a null callback throws from here rather
        // than being caught below.
        AdLogger.i(TAG, "AddAdListener: " + pos + "--sdkCallback:" + callback.hashCode());
        try {
            // A failure in getAdUnit or setListener is only printed; the callback is not told.
            AdManager.getInstance().getAdUnit(pos).setListener(getAdListenerImpl(callback,pos));
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @Override
    public void AddNtpListener(ISdkNtpCallback callback) {
        NtpListenerImpl listener = NtpListenerImpl.create(callback);
        ConfigRegistry.getInstance().getNtpClient().addListener(listener);
    }

    @Override
    public void RemoveAbListener(String abName, ISdkAbCallback callback) {
    }

    @Override
    public void RemoveNtpListener(ISdkNtpCallback callback) {
    }

    @Override
    public boolean AllowGameFunc() {
        return GameFuncSwitch.isGameFuncAllowed();
    }

    @Override
    public String GetAbContent(String abName) {
        JSONObject abContent = ConfigRegistry.getInstance().getAbContent(abName);
        // With no content for the name, the game gets an empty string, never null.
        return abContent == null ? "" : abContent.toString();
    }

    @Override
    public String GetAppName() {
        return SdkUtils.GetAppName(context);
    }

    @Override
    public String GetBuglyId() {
        return SdkUtils.getBuglyId(context);
    }

    @Override
    public long GetCurrentNtpTime() {
        long time;
        // With the "abtest" switch on, the device clock is used; otherwise the time comes from the
        // NTP client, which HadInitNtpTime reports as ready or not.
        if (PropertyReader.isSwitchOn("abtest")) {
            AdLogger.d(TAG, "GetCurrentNtpTime:本地时间 ");
            time = System.currentTimeMillis();
        } else {
            AdLogger.d(TAG, "GetCurrentNtpTime:服务器时间 ");
            time = ConfigRegistry.getInstance().getNtpClient().getTime();
        }
        return time;
    }

    @Override
    public String GetCurrentRegion() {
        String region;
        try {
            // Any Throwable turns into an empty region, and that value is still logged and
            // returned.
            region = ConfigRegistry.getInstance().getCurrentRegion();
        } catch (Throwable throwable) {
            region = "";
            throwable.printStackTrace();
        }
        AdLogger.d(TAG, "GetCurrentRegion: " + region);
        return region;
    }

    @Override
    public String GetEmail() {
        return SdkUtils.GetEmail(context);
    }

    @Override
    public int GetFullAdTimes() {
        return AdTimesCounter.getInstance(context).getFullTimes();
    }

    @Override
    public boolean GetLogSwitch() {
        AdLogger.d(TAG, "GetLogSwitch: " + AdLogger.isEnabled());
        return AdLogger.isEnabled();
    }

    @Override
    public int GetNotchScreen() {
        // Uses the activity, so the result depends on whether OnActivityCreate has run and no
        // matching destroy has followed.
        return SdkNotchUtil.getNotchScreen(activity);
    }

    @Override
    public int GetRewardAdTimes() {
        return AdTimesCounter.getInstance(context).getRewardTimes();
    }

    @Override
    public String GetSysCountryCode() {
        // 获取国家代码
        String country = Locale.getDefault().getCountry();
        AdLogger.d(TAG, "getCountry=" + country);
        return country;
    }

    @Override
    public String GetSysLanguageCode() {
        // 获取系统语言
        String language = Locale.getDefault().getLanguage();
        AdLogger.d(TAG, "getLanguage=" + language);
        return language;
    }

    @Override
    public boolean HadCache(int pos) {
        boolean isCached = AdManager.getInstance().getAdUnit(pos).isCached();
        AdLogger.d(TAG, "HadCache: " + pos + " " + isCached);
        return isCached;
    }

    @Override
    public boolean HadInitNtpTime() {
        return ConfigRegistry.getInstance().getNtpClient().hasInitTime();
    }

    @Override
    public boolean IsLoadingReady() {
        return LoadingManager.getInstance().isReady();
    }

    @Override
    public boolean IsNetworkOk() {
        return NetworkUtil.isNetworkOk(context);
    }

    @Override
    public boolean IsUpdateUser() {
        // isUpdateUser is called twice, once for the log and once for the return value.
        AdLogger.d(TAG, "IsUpdateUser: " + UserUpdateChecker.isUpdateUser(context));
        return UserUpdateChecker.isUpdateUser(context);
    }

    @Override
    public void Jump2Email() {
        ThreadHelper.post(() -> {
            SdkUtils.sendEmail(context);
        });
    }

    @Override
    public void Jump2EmailForReal() {
        ThreadHelper.post(() -> {
            SdkUtils.sendEmailForReal(context);
        });
    }

    @Override
    public void Jump2FbPage() {
        ThreadHelper.post(() -> {
        });
    }

    @Override
    public void Jump2GpMark() {
        ThreadHelper.post(() -> {
            SdkUtils.Jump2GpMark(context);
        });
    }

    @Override
    public void Jump2PrivacyCenter() {
        ThreadHelper.post(() -> {
            SdkUtils.Jump2PrivacyCenter(context);
        });

    }

    @Override
    public void Jump2TermsUseCenter() {
        ThreadHelper.post(() -> {
            SdkUtils.Jump2TermsUseCenter(context);
        });
    }


    @Override
    public boolean Load2ShowAd(int pos, String statics, ISdkAdCallback callback) {
        AdLogger.i(TAG, "Load2ShowAd: " + pos);
        boolean result = ShowAd(pos, statics, callback);
        if (!result) {
            LoadAd(pos);
        }
        return result;
    }

    @Override
    public void Load2ShowRewardAd(final int pos, String statics, ISdkAdCallback sdkCallback) {
        // Runs posted, so activity is read when the runnable runs, not when this is called. Any
        // exception is printed and reported to the caller as a failure. This path calls
        // showReward, unlike ShowRewardAd, which calls show.
        ThreadHelper.post(new Runnable() {
            @Override
            public void run() {
                AdLogger.i(TAG, "Load2ShowRewardAd: " + pos);
                try {
                    AdUnit adUnit = AdManager.getInstance().getAdUnit(pos);
                    adUnit.setActivity(activity);
                    adUnit.setListener(getAdListenerImpl(sdkCallback,pos));
                    adUnit.showReward(SdkParseUtils.str2Map(statics));

                } catch (Exception exception) {
                    exception.printStackTrace();
                    getAdListenerImpl(sdkCallback, pos).onFail(AdError.fromMessage(exception.getMessage()));
                }
            }
        });

    }


    @Override
    public void LoadAd(int pos) {
        // The activity is set before load on each call, so the unit always loads against the
        // activity current when the runnable runs.
        ThreadHelper.post(() -> {
            Log.d(TAG, "loadAd:" + pos);
            try {
                AdUnit adUnit = AdManager.getInstance().getAdUnit(pos);
                adUnit.setActivity(activity);
                adUnit.load();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    @Override
    public void LoadRewardAd(final int pos) {
        // Same steps as LoadAd for the given position; only the log line differs.
        ThreadHelper.post(() -> {
            AdLogger.i(TAG, "loadRewardAd: " + pos);
            try {
                AdUnit adUnit = AdManager.getInstance().getAdUnit(pos);
                adUnit.setActivity(activity);
                adUnit.load();
            } catch (Exception exception) {
                exception.printStackTrace();
            }

        });

    }

    /**
     * The container and activity are replaced even when activity is null, but context is only
     * updated for a non-null activity, so a null call keeps the previous context.
     */
    public void OnActivityCreate(Activity activity, ViewGroup adContainer) {
        this.activity = activity;
        this.openAdContainer = adContainer;
        if (activity != null){
            context = activity.getApplicationContext();
        }
    }

    public void OnActivityDestroy(Activity activity) {
        // Compared by identity, so a late destroy of an older activity after a newer one was
        // created leaves the newer activity and its container in place.
        if (activity == this.activity) {
            this.activity = null;
            this.openAdContainer = null;
        }
    }

    @Override
    public void OnGameEnterMainScene() {
        AdLogger.d(TAG, "OnGameEnterMainScene: ");
        GameFuncSwitch.onEnterMainScene();
    }

    @Override
    public void OnGameInit() {
        ThreadHelper.post(() -> {
            AdLogger.d(TAG, "OnGameInit: ");
            // Posted, so LoadingManager receives whatever activity is current when the runnable
            // runs.
            LoadingManager.getInstance().init(activity);
        });
    }

    @Override
    public void PostAbRequest(String abName) {
        ThreadHelper.post(() -> {
            // The name is resolved to an id inside the runnable, so the lookup and the request
            // both happen later on the posted thread.
            int abId = ConfigRegistry.getInstance().getAbId(abName);
            ConfigRegistry.getInstance().requestAb(abId);
        });
    }

    @Override
    public boolean ShowAd(int pos, String statics, ISdkAdCallback callback) {
        AdLogger.i(TAG, "ShowAd: " + pos);
        try {
            AdUnit adUnit = AdManager.getInstance().getAdUnit(pos);
            adUnit.setActivity(activity);
            adUnit.setListener(getAdListenerImpl(callback,pos));
            return adUnit.show(SdkParseUtils.str2Map(statics));
        } catch (Exception exception) {
            exception.printStackTrace();
            return false;
        }
    }

    @Override
    public boolean ShowOpenAd(int pos, String statics, ISdkAdCallback adListener) {
        AdLogger.i(TAG, "ShowOpenAd: " + pos);
        try {
            AdUnit adUnit = AdManager.getInstance().getAdUnit(pos);
            adUnit.setActivity(activity);
            // The container is whatever OnActivityCreate last set, which is null after the
            // matching OnActivityDestroy.
            adUnit.setContainer(openAdContainer,0);
            adUnit.setListener(getAdListenerImpl(adListener,pos));
            return adUnit.show(SdkParseUtils.str2Map(statics));
        } catch (Exception exception) {
            exception.printStackTrace();
            return false;
        }
    }

    @Override
    public boolean ShowRewardAd(final int pos, String statics, ISdkAdCallback callback) {
        // The same steps as ShowAd for this position, with false returned on any exception.
        AdLogger.i(TAG, "loadRewardAd: " + pos);
        try {
            AdUnit adUnit = AdManager.getInstance().getAdUnit(pos);
            adUnit.setActivity(activity);
            adUnit.setListener(getAdListenerImpl(callback,pos));
            return adUnit.show(SdkParseUtils.str2Map(statics));
        } catch (Exception exception) {
            exception.printStackTrace();
            return false;
        }
    }

    @Override
    public void Statics512(String event, String params) {
        // The tracker is made from context the first time it is needed; if it is still null, for
        // example before any context exists, the event is dropped quietly.
        StaticsTracker tracker  = StaticsTracker.getInstance();
        if (tracker == null) tracker = StaticsTracker.create(context);
        if (tracker == null) return;

        StaticsEvent staticsEvent = tracker.event(event);
        Map<String,String> paramMap = SdkParseUtils.str2Map(params);
        // A null or empty map from str2Map still sends the event, just with no extra fields.
        if (paramMap != null && !paramMap.isEmpty()){
            for (Map.Entry<String,String> entry: paramMap.entrySet()){
                staticsEvent.put(entry.getKey(),entry.getValue());
            }
        }
        staticsEvent.send();
    }

    @Override
    public void Statics513(String event, String params) {
        StaticsTracker tracker  = StaticsTracker.getInstance();
        if (tracker == null) tracker = StaticsTracker.create(context);
        if (tracker == null) return;

        // Differs from Statics512 only in starting the event with eventWithKey instead of event.
        StaticsEvent staticsEvent = tracker.eventWithKey(event);
        Map<String,String> paramMap = SdkParseUtils.str2Map(params);
        if (paramMap != null && !paramMap.isEmpty()){
            for (Map.Entry<String,String> entry: paramMap.entrySet()){
                staticsEvent.put(entry.getKey(),entry.getValue());
            }
        }
        staticsEvent.send();
    }

    public void onPause(Activity activity) {
        // Hands the host activity's pause to IronSource; the host has to call this and onResume
        // from its own lifecycle, because nothing in this class does.
        IronSource.onPause(activity);
    }

    public void onResume(Activity activity) {
        IronSource.onResume(activity);
    }
}
