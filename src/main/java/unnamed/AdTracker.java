package unnamed;

/** Hears when a loader's load has ended, whatever its result. */
public interface AdTracker {

    void unregister(AdBase loader);
}
