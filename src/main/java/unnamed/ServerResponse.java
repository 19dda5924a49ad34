/*
 * Parses a server reply into count, request, percentage and interval limits and a capped unit id.
 */
package unnamed;

import com.chevlan.droid.ads.AdsStringDecoder;

import org.json.JSONObject;

public class ServerResponse extends JsonResponseBase {
    int countLimit;
    int requestLimit;
    int minPercent;
    int interval;
    /** The ad unit id that stands in for the placement's own while a cap holds. */
    String cappedUnitId;

    public String getCappedUnitId() {
        return cappedUnitId;
    }

    @Override
    public void parse(int status, JSONObject data) {
        // With null data, every field keeps its earlier value: zero and null on a new object.
        if (data != null) {
            // optInt gives 0 for a missing or non-numeric key, and optString below gives an empty
            // string when the key is absent.
            countLimit = data.optInt(AdsStringDecoder.decode(""));
            requestLimit = data.optInt(AdsStringDecoder.decode(""));
            minPercent = data.optInt(AdsStringDecoder.decode(""));
            interval = data.optInt(AdsStringDecoder.decode(""));
            this.cappedUnitId = data.optString(AdsStringDecoder.decode(""));
        }
    }

    @Override
    public String toString() {
        return AdsStringDecoder.decode("") + countLimit +
                AdsStringDecoder.decode("") + requestLimit +
                AdsStringDecoder.decode("") + minPercent +
                AdsStringDecoder.decode("") + interval +
                AdsStringDecoder.decode("") + cappedUnitId + '\'' +
                '}';
    }
}
