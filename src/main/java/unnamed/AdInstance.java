package unnamed;

/** One loaded ad: its loader, config and request, and the times of its life. */
public class AdInstance {
    private final AdBase source;
    private AdConfig2 config;
    private AdRequest2 request;
    private Object built;
    private long loadTime;
    private long showTime;
    private boolean failed;
    private boolean stopped;

    public AdInstance(AdBase source) {
        this.source = source;
    }

    public void setup(AdConfig2 config, AdRequest2 request, Object built) {
        this.config = config;
        this.request = request;
        this.built = built;
        this.loadTime = System.currentTimeMillis();
    }

    public AdRequest2 getRequest() {
        return request;
    }

    public AdBase getSource() {
        return source;
    }

    /** The unit it was loaded for. */
    public AdConfig2 getAdUnit() {
        return config;
    }

    /** Whether it is loaded and can still be shown. */
    public boolean isUsable() {
        return request != null && showTime == 0 && !failed && !stopped;
    }

    /** Whether it was shown and has not closed. */
    boolean isShowing() {
        return showTime != 0 && !stopped;
    }

    public void markShown() {
        if (showTime == 0) showTime = System.currentTimeMillis();
    }

    public void markFailed() {
        failed = true;
    }

    public void stop() {
        stopped = true;
    }

    public void destroy() {
        if (request != null) {
            request.release();
        }
    }

    /** From load to show. */
    public long getShowDuration() {
        return loadTime == 0 ? 0 : System.currentTimeMillis() - loadTime;
    }

    /** From show to click. */
    public long getClickDuration() {
        return showTime == 0 ? 0 : System.currentTimeMillis() - showTime;
    }

    /** From show to reward. */
    public long getRewardDuration() {
        return getClickDuration();
    }

    @Override
    public String toString() {
        return "AdInstance{" + config + ", request=" + built + '}';
    }
}
