/*
 * Builds the ad loaders' statistics events as named parameter maps and sends them. Each factory
 * starts an Event with style and unit_id, then chains put calls for its own fields. The private
 * showEvent helper gives ad_show, ad_click, ad_reward_request and ad_reward one shared set of
 * fields. Nothing is sent until the caller calls submit on the returned Event, which finds a
 * StaticsTracker and copies the parameters into one of its events.
 */
package unnamed;

import com.chevlan.droid.style.Style;

import java.util.LinkedHashMap;
import java.util.Map;

/** The ad loaders' statistics events, sent through the StaticsTracker. */
public class AdStats {

    /** An event built and not yet sent: submit() sends it. */
    public static class Event {
        private final AdContext2 adContext;
        private final String name;
        /**
         * LinkedHashMap keeps insertion order, so the tracker event receives keys in the order the
         * factory added them, starting with style and unit_id.
         */
        private final Map<String, Object> params = new LinkedHashMap<>();

        Event(AdContext2 adContext, String name, Style style, String unitId) {
            this.adContext = adContext;
            this.name = name;
            // Style.REWARD is stored as "reward" and a null style as "", so every event carries
            // both keys.
            put("style", style == null ? "" : style.getName()).put("unit_id", unitId);
        }

        Event put(String key, Object value) {
            // Nulls are stored as "", so a key that was put always reaches the tracker. For
            // example, errorEvent with a null ad and a null error at 500 ms yields ad "", duration
            // 500, error "".
            params.put(key, value == null ? "" : value);
            return this;
        }

        Event labels(String tag, String label) {
            return put("tag", tag).put("label", label);
        }

        public void submit() {
            // The shared tracker is tried first; only if it is missing is one created from the
            // unit's context.
            StaticsTracker tracker = StaticsTracker.getInstance();
            if (tracker == null && adContext != null) tracker = StaticsTracker.create(adContext.getContext());
            if (tracker == null) {
                // With no tracker at all the event is only logged and then dropped, never queued
                // for later.
                AdLogger.d(AdLogger.TAG, name + " " + params);
                return;
            }
            StaticsEvent event = tracker.event(name);
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                event.put(entry.getKey(), entry.getValue());
            }
            event.send();
        }
    }

    public static Event initEvent(AdContext2 adContext, Style style, String unitId) {
        return new Event(adContext, "ad_init", style, unitId);
    }

    public static Event requestEvent(AdContext2 adContext, Style style, String unitId, Object ad, long duration,
                                     String tag, String label) {
        return new Event(adContext, "ad_request", style, unitId).put("ad", ad).put("duration", duration).labels(tag, label);
    }

    public static Event showEvent(AdContext2 adContext, Style style, String unitId, Object ad, long duration,
                                  String tag, String label, String mediator, String requestId, String sessionId) {
        // session_id is added after the fields that showEvent shares with clicks and rewards.
        return showEvent("ad_show", adContext, style, unitId, ad, duration, tag, label, mediator, requestId)
                .put("session_id", sessionId);
    }

    public static Event clickEvent(AdContext2 adContext, Style style, String unitId, Object ad, long duration,
                                   String tag, String label, String mediator, String requestId) {
        return showEvent("ad_click", adContext, style, unitId, ad, duration, tag, label, mediator, requestId);
    }

    public static Event rewardRequestEvent(AdContext2 adContext, Style style, String unitId, Object ad, long duration,
                                           String tag, String label, String mediator, String requestId) {
        return showEvent("ad_reward_request", adContext, style, unitId, ad, duration, tag, label, mediator, requestId);
    }

    public static Event rewardEvent(AdContext2 adContext, Style style, String unitId, long duration,
                                    String tag, String label, String mediator, String requestId) {
        // The ad is passed as null, so reward events always carry ad as "".
        return showEvent("ad_reward", adContext, style, unitId, null, duration, tag, label, mediator, requestId);
    }

    public static Event errorEvent(AdContext2 adContext, Style style, String unitId, Object ad, long duration, String error) {
        return new Event(adContext, "ad_error", style, unitId).put("ad", ad).put("duration", duration).put("error", error);
    }

    /**
     * The unit id comes before the style here, unlike the other factories.
     */
    public static Event delayEvent(AdContext2 adContext, String unitId, Style style, long delay) {
        return new Event(adContext, "ad_delay", style, unitId).put("delay", delay);
    }

    public static Event failEvent(AdContext2 adContext, Style style, String unitId, Object ad, long duration, String error,
                                  String tag, String label) {
        return new Event(adContext, "ad_fail", style, unitId).put("ad", ad).put("duration", duration).put("error", error)
                .labels(tag, label);
    }

    private static Event showEvent(String name, AdContext2 adContext, Style style, String unitId, Object ad, long duration,
                                   String tag, String label, String mediator, String requestId) {
        return new Event(adContext, name, style, unitId).put("ad", ad).put("duration", duration).labels(tag, label)
                .put("mediator", mediator).put("request_id", requestId);
    }
}
