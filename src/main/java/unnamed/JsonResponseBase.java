package unnamed;

import org.json.JSONObject;

/** A config entry parsed into fields. */
public abstract class JsonResponseBase {

    public abstract void parse(int status, JSONObject data);
}
