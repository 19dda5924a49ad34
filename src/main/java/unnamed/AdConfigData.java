package unnamed;

/** A SCAR ad's config: its ad string. */
public class AdConfigData {
    private final String adString;

    public AdConfigData(String adString) {
        this.adString = adString;
    }

    public String getAdString() {
        return adString;
    }

    @Override
    public String toString() {
        return "AdConfigData{" + adString + '}';
    }
}
