/*
 * Contract for an ad that reports whether it is available or showing and can be dismissed.
 */
package unnamed;

public interface AdController {

    boolean isAvailable();

    boolean isShowing();

    void dismiss();

}
