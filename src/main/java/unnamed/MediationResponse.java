package unnamed;

import java.util.List;

/** The ad configs of a mediation, that AdCapManager may rewrite. */
public class MediationResponse {
    private final List<AdConfig2> configs;

    public MediationResponse(List<AdConfig2> configs) {
        this.configs = configs;
    }

    public List<AdConfig2> getConfigs() {
        return configs;
    }
}
