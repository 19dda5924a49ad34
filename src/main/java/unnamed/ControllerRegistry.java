/*
 * Process-wide map from int ids to ad controllers, created eagerly and held in a concurrent map.
 */
package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The ad controllers by id. */
public class ControllerRegistry {
    private static final ControllerRegistry instance = new ControllerRegistry();
    private final Map<Integer, AdController2> controllers = new ConcurrentHashMap<>();

    public static ControllerRegistry getInstance() {
        return instance;
    }

    /**
     * Registering an id again replaces its earlier controller.
     */
    public void register(int id, AdController2 controller) {
        controllers.put(id, controller);
    }
}
