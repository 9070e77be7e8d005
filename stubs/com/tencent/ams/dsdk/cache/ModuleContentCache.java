// Stand-in for the AMS dynamic-ad SDK's module content cache (com.tencent.ams.dsdk.cache.ModuleContentCache).
package com.tencent.ams.dsdk.cache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ModuleContentCache {
    private static final ModuleContentCache INSTANCE = new ModuleContentCache();

    private final Map<String, Object> cache = new ConcurrentHashMap<>();

    public static ModuleContentCache getInstance() {
        return INSTANCE;
    }

    public void removeCache(String moduleId) {
        if (moduleId != null) {
            cache.remove(moduleId);
        }
    }
}
