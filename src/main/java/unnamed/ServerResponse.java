package unnamed;

import com.chevlan.droid.ads.AdsStringDecoder;

import org.json.JSONObject;

public class ServerResponse extends JsonResponseBase {
    int id;
    int type;
    int duration;
    int interval;
    String url;

    public String getUrl() {
        return url;
    }

    @Override
    public void parse(int status, JSONObject data) {
        if (data != null) {
            id = data.optInt(AdsStringDecoder.decode(""));
            type = data.optInt(AdsStringDecoder.decode(""));
            duration = data.optInt(AdsStringDecoder.decode(""));
            interval = data.optInt(AdsStringDecoder.decode(""));
            this.url = data.optString(AdsStringDecoder.decode(""));
        }
    }

    @Override
    public String toString() {
        return AdsStringDecoder.decode("") + id +
                AdsStringDecoder.decode("") + type +
                AdsStringDecoder.decode("") + duration +
                AdsStringDecoder.decode("") + interval +
                AdsStringDecoder.decode("") + url + '\'' +
                '}';
    }
}
