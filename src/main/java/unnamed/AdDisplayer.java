package unnamed;

import android.view.ViewGroup;

/** Where a unit's open ad is put: the container and index that the engine gives. */
public class AdDisplayer {
    ViewGroup container;
    int index;

    void setContainer(ViewGroup container, int index) {
        this.container = container;
        this.index = index;
    }

    void reset() {
        container = null;
        index = 0;
    }
}
