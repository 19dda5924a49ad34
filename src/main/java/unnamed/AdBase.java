/*
 * Base for a single ad load. The setters must supply config and adContext before load(), which
 * reads both. load() checks canLoad and the unit id, then goes through runWhenReady to
 * scheduleLoad. scheduleLoad may arm a main-thread timer with this object as the task, and then
 * posts init, which creates the AdInstance and calls the subclass's startAdSdk. Results come back
 * through performRequest, handleError or notifyFailed, and later events through onShown,
 * handleClick and handleReward. Each submits an AdStats event and then calls the AdListener. The
 * ready flag and the timer decide whether the listener still hears about a late result.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.chevlan.droid.ads.StringCodec;
import com.chevlan.droid.style.Style;

/**
 * Implements Runnable so the instance itself is the delayed task that scheduleLoad posts and
 * cancelTimeout removes.
 */
public abstract class AdBase implements AdLifecycle, AdLoader, Runnable {

    AdContext2 adContext;
    AdConfig2 config;
    AdListener listener;
    RequestBuilder requestBuilder;
    /**
     * Null until init runs; notifyFailed, destroy, stopAdInstance and getAdObject check for that,
     * while the show, click and reward reports use it directly.
     */
    AdInstance adInstance;

    /**
     * Created only when a positive delay is armed, so cancelTimeout does nothing if no timer was
     * ever set.
     */
    Handler handler;
    long loadDelay;

    int priority;
    Style style;
    String adUnitId;
    /**
     * Unregistered as soon as a load ends by refusal, timer expiry, result or error.
     */
    AdTracker tracker;

    /**
     * set once the load delay has elapsed
     */
    boolean ready = false;

    /**
     * clock start time
     */
    long startTime;

    /**
     * set tracker
     * @param tracker
     * @return ad loader
     */
    public AdBase setTracker(AdTracker tracker) {
        this.tracker = tracker;
        return this;
    }

    /**
     * set request builder
     * @param requestBuilder
     */
    public AdBase setRequestBuilder(RequestBuilder requestBuilder) {
        this.requestBuilder = requestBuilder;
        return this;
    }

    /**
     * set加载listener.
     */
    public AdBase setListener(AdListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * set加载配置
     * @param config
     */
    public AdBase setConfig(AdConfig2 config) {
        this.config = config;
        // config must be non-null; priority and style are cached here and feed log() and every
        // stats event.
        this.priority = config.getPriority();
        this.style = config.getStyle();
        return this;
    }

    /**
     * set加载context
     * @param adContext
     */
    public AdBase setAdContext(AdContext2 adContext) {
        this.adContext = adContext;
        return this;
    }

    /**
     * 进行广告单元加载
     */
    public void load() {
        // The unit id is read once per load, and all later logs and events use this cached value.
        adUnitId = getUnitName();
        log(StringCodec.decode(""));
        // A refused load ends at once: the tracker is released and the listener gets a null
        // result, the same signal used for timer expiry and errors.
        if (!canLoad()) {
            unregisterTracker();
            if (listener != null) {
                listener.onLoadFinished(null);
            }
            return;
        }
        if(!isValidUnitId()) {
            unregisterTracker();
            if (listener != null) {
                listener.onLoadFinished(null);
            }
            return;
        }
        // By default this runs prepareLoad and then scheduleLoad synchronously; subclasses may
        // override runWhenReady to gate the load.
        runWhenReady(this::scheduleLoad);
    }

    private void scheduleLoad() {
        // Example: the context delay is 0 and the settings give 3000 for this style, so this
        // object runs 3000 ms later and onDelayFinished fires unless a result or an error cancels
        // it first.
        loadDelay = getLoadDelay();
        if(loadDelay > 0) {
            log(StringCodec.decode("") + loadDelay);
            // Resetting ready and stamping startTime here makes getDurationToRequestEndpoint
            // measure from the moment the timer is armed.
            ready = false;
            startTime = System.currentTimeMillis();
            handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(this, loadDelay);
        } else {
            log(StringCodec.decode(""));
        }
        // init is posted in both branches, so the SDK starts on the main thread after any timer is
        // already armed.
        postOnMain(this::init);
    }

    /**
     * Each call replaces adInstance with a new one bound to this loader; performRequest later
     * fills it and the listener callbacks receive it.
     */
    void init() {
        adInstance = new AdInstance(this);
        log(StringCodec.decode(""));
        reportInit();
        startAdSdk();
    }

    /**
     * called before the load runs
     */
    protected abstract void prepareLoad();

    /**
     * starts the ad source's own loading
     */
    protected abstract void startAdSdk();

    /**
     * prepareLoad always runs, and a null callback is skipped.
     */
    protected void runWhenReady(Runnable callback) {
        prepareLoad();
        if(callback != null) {
            callback.run();
        }
    }

    /**
     * ad source adapter check interface
     * @return whether this ad source can load
     */
    protected abstract boolean canLoad();

    protected String getUnitName() {
        return config.getUnitId();
    }

    // set delayTime
    protected long getLoadDelay() {
        // A non-positive context value counts as unset and falls back to the per-style delay from
        // settings; a positive context value wins.
        long delayMills = adContext.getDelayMillis();
        return delayMills <= 0 ? getAdSettings().getDelay(style) : delayMills;
    }

    /**
     * @return get current activity
     */
    public Activity getActivity() {
        // Prefers the explicit activity, then the context if it is an Activity, otherwise null.
        if(adContext.getActivity() != null) {
            return adContext.getActivity();
        }
        if(adContext.getContext() instanceof Activity) {
            return (Activity) adContext.getContext();
        }
        return null;
    }

    public Context getContext() {
        // The reverse preference: the plain context first, with the activity as fallback.
        Context context = adContext.getContext();
        if(context == null && adContext.getActivity() != null) {
            context = adContext.getActivity();
        }
        return context;
    }

    protected AdCallback getAdSettings() {
        AdCallback adSettings = adContext.getSettings();
        // A default AdCallback stands in for missing settings, so getLoadDelay never dereferences
        // null.
        return adSettings != null ? adSettings : new AdCallback();
    }

    /**
     * @return ad style
     */
    public Style getStyle() {
        return this.style;
    }

    /**
     * Rejects only a null or empty id.
     */
    protected boolean isValidUnitId() {
        if(TextUtils.isEmpty(adUnitId)) {
            log(StringCodec.decode(""));
            return false;
        }
        return true;
    }

    /**
     * unit id valid check
     */
    protected boolean hasLongUnitId() {
        // Stricter than isValidUnitId: "abcd" passes, "abc" fails.
        return !TextUtils.isEmpty(adUnitId) && adUnitId.length() > 3;
    }


    @Override
    public void run() {
        onDelayFinished();
    }

    //广告延迟参数回调时间
    void onDelayFinished() {
        // The timer expired before any result. Setting ready marks the load as timed out and the
        // listener gets null. After this, handleError no longer notifies the listener, and
        // performRequest still delivers a late result through notifyLoaded.
        AdLog.warn(StringCodec.decode("") + getStyle().getName());
        unregisterTracker();
        ready = true;
        log(StringCodec.decode("") + loadDelay);
        if(listener != null) {
            listener.onLoadFinished(null);
        }
        AdStats.delayEvent(adContext, adUnitId, style, loadDelay).submit();
    }

    //notify failed
    protected void notifyFailed(String error) {
        // Unlike handleError, this neither cancels the timer nor unregisters the tracker. It marks
        // the instance failed and passes it with an AdError to onAdError.
        AdLogger.error(StringCodec.decode(""), StringCodec.decode("") + error);
        AdStats.failEvent(adContext, style, adUnitId, null, getDurationToRequestEndpoint(), error, getAdTag(), getLabel())
                .submit();
        if(adInstance != null) {
            adInstance.markFailed();
        }
        if(listener != null) {
            listener.onAdError(adInstance, AdError.fromMessage(error));
        }
    }

    //result handler
    void performRequest(AdRequest2 request) {
        // Success path. It needs init to have run, because adInstance is used without a null
        // check. The request is bound together with a freshly built RequestBuilder product.
        AdLog.info(StringCodec.decode("") + getStyle().getName() + StringCodec.decode("") + config.getPlatform());
        unregisterTracker();
        reportRequest();
        adInstance.setup(config, request, requestBuilder.build());
        //刷新回调不再延时(预加载)
        if(!ready) {
            cancelTimeout();
        } else {
            log(StringCodec.decode(""));
        }
        // An exception from the source log or from the listener's onLoadFinished is turned into
        // handleError.
        try {
            log(StringCodec.decode("") + adInstance.getSource());
            notifyLoaded();
        } catch (Exception e) {
            e.printStackTrace();
            handleError(e.getMessage());
        }
    }

    /**
     * Cancels the timer first. After a timeout it returns before notifying, so the listener does
     * not get a second null result from this error.
     */
    void handleError(String error) {
        AdLog.warn(StringCodec.decode("") + getStyle().getName());
        unregisterTracker();
        log(StringCodec.decode("") + error);
        reportError(error);
        cancelTimeout();
        if(ready) {
            return;
        }
        if (listener != null) {
            listener.onLoadFinished(null);
        }
    }


    /**
     * Show, click and reward share one pattern: log, submit a stats event with a duration taken
     * from adInstance, then notify the listener.
     */
    void onShown() {
        log(StringCodec.decode(""));
        reportShow();
        notifyShown();
    }

    void handleClick() {
        log(StringCodec.decode(""));
        reportClick();
        notifyClicked();
    }

    void handleReward(RewardItem rewardItem) {
        log(StringCodec.decode(""));
        reportReward();
        notifyRewarded(rewardItem);

    }


    /**
     * The timer is cancelled first so no late expiry fires during teardown. An exception from
     * adInstance.destroy is caught and printed.
     */
    public void destroy() {
        log(StringCodec.decode(""));
        cancelTimeout();
        stopAdInstance();
        notifyClosed();
        try {
            if(adInstance != null) {
                adInstance.destroy();
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void attach() {
        AdManager2.register(this);
    }

    private void unregisterTracker() {
        if(tracker != null) {
            tracker.unregister(this);
        }
    }


    private void reportReward() {
        long rewardDuration = adInstance.getRewardDuration();
        AdStats.rewardEvent(adContext, style, adUnitId, rewardDuration, getAdTag(), getLabel(), getMediator(), getRequestId())
                .submit();
    }

    /**
     * The reward request event reuses the show duration from adInstance.
     */
    public void reportRewardAdRequest() {
        long durationShow = adInstance.getShowDuration();
        AdStats.rewardRequestEvent(adContext,
                        style,
                        adUnitId,
                        getAdObject(),
                        durationShow,
                        getAdTag(),
                        getLabel(),
                        getMediator(),
                        getRequestId())
                .submit();
    }

    public AdContext2 getAdContext() {
        return this.adContext;
    }

    private void stopAdInstance() {
        if(adInstance != null) {
            adInstance.stop();
        }
    }


    private void notifyShown() {
        if(listener != null) {
            listener.onAdShowed(adInstance);
        }
    }

    /**
     * Subclasses can override these hooks to fill the tag, request id, label, mediator and session
     * fields of the stats events.
     */
    protected String getAdTag() {
        return "";
    }
    protected String getRequestId() {
        return "";
    }
    protected String getLabel() {
        return "";
    }
    protected String getMediator() {
        return "";
    }
    protected String getSessionId() {
        return "";
    }

    private void notifyClosed() {
        if(listener != null) {
            listener.onAdClosed(adInstance);
        }
    }

    /**
     * Removes only this object's pending run from the handler.
     */
    private void cancelTimeout() {
        if(handler != null) {
            handler.removeCallbacks(this);
        }
    }

    private void reportError(String error) {
        AdStats.errorEvent(adContext,style,adUnitId,null,getDurationToRequestEndpoint(),error)
                .submit();
    }

    private void notifyRewarded(RewardItem rewardItem) {
        if(listener != null) {
            listener.onRewarded(adInstance, rewardItem);
        }
    }

    private void reportShow() {
        long durationShow = adInstance.getShowDuration();
        AdStats.showEvent(adContext,
                        style,
                        adUnitId,
                        getAdObject(),
                        durationShow,
                        getAdTag(),
                        getLabel(),
                        getMediator(),
                        getRequestId(),
                        getSessionId())
                .submit();
    }

    private void reportClick() {
        long clickDuration = adInstance.getClickDuration();
        AdStats.clickEvent(adContext, style, adUnitId, getAdObject(), clickDuration, getAdTag(), getLabel(), getMediator(), getRequestId())
                .submit();
    }

    private long getDurationToRequestEndpoint() {
        // Example: startTime 1000 and now 4200 give 3200. The result is 0 if no positive delay has
        // ever set startTime.
        return startTime != 0 ? System.currentTimeMillis() - startTime : 0;
    }

    private void notifyClicked() {
        if(listener != null) {
            listener.onAdClicked(adInstance);
        }
    }

    private void reportRequest() {
        long requestDuration = getDurationToRequestEndpoint();
        AdStats.requestEvent(adContext,
                style,
                adUnitId,
                getAdObject(),
                requestDuration,
                getAdTag(),
                getLabel())
                .submit();
    }

    private void notifyLoaded() {
        if(listener != null) {
            listener.onLoadFinished(adInstance);
        }
    }

    private Object getAdObject() {
        // Null-safe because it is called from report methods that can run when no request is set.
        if(adInstance != null && adInstance.getRequest() != null){
            return adInstance.getRequest().getAd();
        }
        return null;
    }

    private void reportInit() {
        AdStats.initEvent(adContext, style, adUnitId)
                .submit();
    }

    static void postOnMain(Runnable task) {
        MainThread.post(task);
    }

    @SuppressLint("DefaultLocale")
    protected void log(String content) {
        // Prefixes each message with the context's index, count and duration, the priority, the
        // style name and the unit id, so style must already be set.
        String msg = String.format(StringCodec.decode(""), adContext == null ? 0 : adContext.getIndex(),
                adContext.getCount(),
                adContext.getDuration(),
                priority,
                style.getName(),
                adUnitId,
                content);
        DebugLog2.print(msg);
    }
}
