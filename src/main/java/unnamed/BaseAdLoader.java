/*
 * Base for loaders that build a Google Mobile Ads request from the unit's query info and the
 * config's ad string, then give it to the subclass's doLoad. Without an ad unit, the error handler
 * gets a QueryNotFoundError and doLoad is not called.
 */
package unnamed;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.query.AdInfo;
import com.unity3d.scar.adapter.common.GMAAdsError;
import com.unity3d.scar.adapter.common.IAdsErrorHandler;

public abstract class BaseAdLoader implements ScarAdLoader {
    protected Context context;
    protected AdConfigData adConfig;
    protected AdUnitInfo adUnit;
    protected IAdsErrorHandler errorHandler;

    public BaseAdLoader(Context context,
                        AdConfigData adConfig,
                        AdUnitInfo adUnit,
                        IAdsErrorHandler errorHandler) {
        this.context = context;
        this.adConfig = adConfig;
        this.adUnit = adUnit;
        this.errorHandler = errorHandler;
    }

    public void loadAd(AdCallback2 adCallback) {
        if (adUnit != null) {
            String adString = adConfig.getAdString();

            AdInfo adInfo = new AdInfo(adUnit.getQueryInfo(), adString);
            AdRequest request = new AdRequest.Builder().setAdInfo(adInfo).build();

            this.doLoad(adCallback, request);
        } else {
            errorHandler.handleError(GMAAdsError.QueryNotFoundError(adConfig));
        }
    }

    /**
     * Subclasses perform the actual load with the request already built and report the outcome
     * through adCallback.
     */
    protected abstract void doLoad(AdCallback2 adCallback, AdRequest request);
}
