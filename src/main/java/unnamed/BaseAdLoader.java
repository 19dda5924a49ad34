package unnamed;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.query.AdInfo;

public abstract class BaseAdLoader implements ScarAdLoader {
    protected Context context;
    protected AdConfigData adConfig;
    protected AdUnitInfo adUnit;
    protected com.unity3d.scar.adapter.common.uPy92p errorHandler;

    public BaseAdLoader(Context context,
                        AdConfigData adConfig,
                        AdUnitInfo adUnit,
                        com.unity3d.scar.adapter.common.uPy92p errorHandler) {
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
            errorHandler.handleError(com.unity3d.scar.adapter.common.SDzs.X6eC(adConfig));
        }
    }

    protected abstract void doLoad(AdCallback2 adCallback, AdRequest request);
}
