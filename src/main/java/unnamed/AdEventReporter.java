package unnamed;

/** The ad cap's events, sent through the statistics tracker. */
public class AdEventReporter {

    /** A request while a cap's interval holds. */
    public static void report(int placement, int requests) {
        send(event("ad_cap_interval", placement, requests));
    }

    /** A cap applied: status 1 for the impression cap, 2 for the interval or click rate. */
    public static void report(int placement, int status, int requests, int dismisses, int clicks) {
        send(event("ad_cap", placement, requests).put("status", status).put("dismisses", dismisses).put("clicks", clicks));
    }

    private static StaticsEvent event(String name, int placement, int requests) {
        StaticsTracker tracker = StaticsTracker.create(AdCapManager.getInstance().appContext);
        return tracker == null ? null : tracker.event(name).put("placement", placement).put("requests", requests);
    }

    private static void send(StaticsEvent event) {
        if (event != null) event.send();
    }
}
