package unnamed;

/**
 * 加载到新配置通知
 */
public interface ConfigLoadListener {

    /**
     * 配置加载完成回调
     */
    void onConfigLoad(ConfigLoadResult pResult);

}
