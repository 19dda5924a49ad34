/*
 * Base for loaders on an IronSource demand-only instance. Subclasses supply requestAds, which
 * starting the SDK runs, attachListener, which load preparation runs, and onDetached. initialize
 * starts IronSource with the app key.
 */
package unnamed;

import android.app.Activity;

import com.ironsource.mediationsdk.IronSource;

/** An ad loader on an IronSource demand-only instance. */
public abstract class BaseAdActivity extends AdBase {

    boolean initialized;

    void initialize(Activity activity) {
        IronSource.init(activity, adContext.getAppKey());
    }

    protected abstract void requestAds();

    public abstract void attachListener();

    protected abstract void onDetached();

    @Override
    protected void startAdSdk() {
        requestAds();
    }

    @Override
    protected boolean canLoad() {
        // A context or an activity alone is enough.
        return getContext() != null || getActivity() != null;
    }

    @Override
    protected void prepareLoad() {
        attachListener();
    }
}
