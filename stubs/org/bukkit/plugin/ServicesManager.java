// Stand-in for the Bukkit server API, written for running YLHome without a game server.
package org.bukkit.plugin;

import java.util.HashMap;
import java.util.Map;

public class ServicesManager {

    private final Map<Class<?>, Object> providers = new HashMap<>();

    public <T> void register(Class<T> service, T provider) {
        providers.put(service, provider);
    }

    /** The registered provider of the service, or null when none is. */
    public <T> T load(Class<T> service) {
        return service.cast(providers.get(service));
    }
}
