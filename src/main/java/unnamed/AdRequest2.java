/*
 * Holds one loaded ad object with its style and unit id. Here show and execute do nothing, and
 * release calls destroy, which nulls the object so getAd returns null afterwards.
 */
package unnamed;

import com.chevlan.droid.style.Style;

/** A loaded ad object wrapped for showing. */
public abstract class AdRequest2<T> {
    protected T adObject;
    protected Style style;
    protected String adUnitId;

    public AdRequest2(T adObject) {
        this.adObject = adObject;
    }

    public void show() {
    }

    public void execute() {
    }

    protected void destroy() {
        adObject = null;
    }

    public void release() {
        destroy();
    }

    public void setStyle(Style style) {
        this.style = style;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public T getAd() {
        return adObject;
    }
}
