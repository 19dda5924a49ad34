package unnamed;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Keeps the ad loaders that were attached. */
public class AdManager2 {

    private static final List<AdBase> loaders = new CopyOnWriteArrayList<>();

    public static void register(AdBase loader) {
        if (!loaders.contains(loader)) loaders.add(loader);
    }
}
