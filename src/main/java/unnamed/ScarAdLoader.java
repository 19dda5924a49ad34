/*
 * Loader contract: loadAd starts a load and is handed an AdCallback2.
 */
package unnamed;

public interface ScarAdLoader {

    void loadAd(AdCallback2 adCallback);
}
