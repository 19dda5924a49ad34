package unnamed;

import android.content.Context;

/** The context of one ad unit: its pos and placement config beside what its loader needs. */
public class AdContext extends AdContext2 {
    final int pos;
    final AdConfig2 config;

    public AdContext(Context context, String appKey, int pos, AdConfig2 config) {
        super(context, appKey);
        this.pos = pos;
        this.config = config;
    }
}
