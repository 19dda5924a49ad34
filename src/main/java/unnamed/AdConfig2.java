package unnamed;

import com.chevlan.droid.style.Style;

import org.json.JSONObject;

/** One ad placement of the app config: its network, unit id and style. */
public class AdConfig2 {

    public enum Network {
        IRONSOURCE, IRONSOURCE_INSTANCE, MAX;

        public boolean isMax() {
            return this == MAX;
        }
    }

    private final Network network;
    private final Style style;
    private final int priority;
    /** The unit id; AdCapManager reads and rewrites it as the name. */
    private String unitId;

    public AdConfig2(Network network, String unitId, Style style, int priority) {
        this.network = network;
        this.unitId = unitId;
        this.style = style;
        this.priority = priority;
    }

    /** {"network": "ironsource" | "ironsource_instance" | "max", "unit_id": "...", "reward": false, "priority": 0} */
    public static AdConfig2 fromJson(JSONObject json) {
        return new AdConfig2(Network.valueOf(json.optString("network").toUpperCase()),
                json.optString("unit_id"),
                json.optBoolean("reward") ? Style.REWARD : Style.INTERSTITIAL,
                json.optInt("priority"));
    }

    public Network getNetwork() {
        return network;
    }

    public String getPlatform() {
        return network.name().toLowerCase();
    }

    public Style getStyle() {
        return style;
    }

    public int getPriority() {
        return priority;
    }

    public String getUnitId() {
        return unitId;
    }

    public String getName() {
        return unitId;
    }

    public void setName(String name) {
        this.unitId = name;
    }

    @Override
    public String toString() {
        return getPlatform() + ":" + unitId;
    }
}
