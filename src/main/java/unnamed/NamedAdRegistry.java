/*
 * Keeps ad entries in a map keyed by string id. get returns null for an unknown id, put replaces
 * any entry stored under the same id, and getEntries exposes the live map.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public class NamedAdRegistry {
    private Map<String, AdEntry> entries;

    public Map<String, AdEntry> getEntries() {
        return entries;
    }

    public AdEntry get(String id) {
        return entries.get(id);
    }

    public void put(String id, AdEntry entry) {
        entries.put(id, entry);
    }

    public NamedAdRegistry() {
        entries = new HashMap<>();
    }
}
