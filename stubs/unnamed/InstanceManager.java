// Stand-in for Pigeon's InstanceManager: the instances Dart created, by identifier.
package unnamed;

import java.util.HashMap;
import java.util.Map;

public class InstanceManager {
    public final Map<Long, Object> instances = new HashMap<>();

    public void add(long identifier, Object instance) {
        instances.put(identifier, instance);
    }
}
