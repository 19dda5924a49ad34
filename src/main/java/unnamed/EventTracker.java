package unnamed;

/** A controller's event tracker; no member is called. */
public class EventTracker {
}
