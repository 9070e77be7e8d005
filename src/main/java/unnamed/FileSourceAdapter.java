/*
 * Reports source type "file" and takes the config map from the category config under key 5,
 * returning null when that key is absent.
 */
package unnamed;

import java.util.Map;

/**
 * 文件源适配器
 *
 */
public class FileSourceAdapter extends AbstractConfigSource<Map<Integer, CategoryConfig>> {

    @Override
    public String getSourceType() {
        return "file";
    }

    @Override
    protected Map<String, Integer> extractConfigMap(Map<Integer, CategoryConfig> rawConfig) {
        // 取键为 5 的配置
        CategoryConfig categoryConfig = rawConfig.get(5);
        return categoryConfig != null ? categoryConfig.getConfigMap() : null;
    }
}
