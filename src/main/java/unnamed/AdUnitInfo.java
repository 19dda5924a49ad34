package unnamed;

import com.google.android.gms.ads.query.QueryInfo;

/** A SCAR ad unit: its query info. */
public class AdUnitInfo {
    private final QueryInfo queryInfo;

    public AdUnitInfo(QueryInfo queryInfo) {
        this.queryInfo = queryInfo;
    }

    public QueryInfo getQueryInfo() {
        return queryInfo;
    }
}
