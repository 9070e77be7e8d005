/*
 * Returns a new, empty Android ResourcesLoader on every call; nothing is cached.
 */
package unnamed;

import android.content.res.loader.ResourcesLoader;

/**
 * 资源加载器构造工厂
 */
public final class ResourcesLoaderFactory {

    /**
     * 创建一个资源加载器
     *
     * @return 资源加载器
     */
    public static ResourcesLoader createResourcesLoader() {
        return new ResourcesLoader();
    }
}
