/*
 * Base for ad loaders on IronSource mediation. initSdk starts IronSource with the app key from the
 * ad context, and impressionData holds the last impression data handed in. A load is allowed when
 * either a context or an activity is present.
 */
package unnamed;

import android.app.Activity;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.impressionData.ImpressionData;

import java.util.concurrent.atomic.AtomicBoolean;

/** An ad loader on IronSource mediation. */
public abstract class BaseAd extends AdBase {

    static AtomicBoolean sdkInitialized = new AtomicBoolean(false);

    ImpressionData impressionData;

    void initSdk(Activity activity) {
        IronSource.init(activity, adContext.getAppKey());
    }

    void initImpressionData(ImpressionData impressionData) {
        this.impressionData = impressionData;
    }

    @Override
    protected boolean canLoad() {
        return getContext() != null || getActivity() != null;
    }

    /**
     * No setup is needed before a load.
     */
    @Override
    protected void prepareLoad() {
    }
}
