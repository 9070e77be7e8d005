package unnamed;

import java.util.Map;

/**
 * getDate returns a String while getSelectOrderStartTime returns a long, so keep the two apart.
 */
public interface AdRequestParams3 extends ApiRequest {
    String getPlacementId();

    /**
     * @return 是否预选单
     */
    boolean isPreSelect();

    /**
     * @return 是否热启
     */
    boolean isHotLaunch();

    /**
     * 请求参数是否有效的
     *
     * @return true：有效，false:无效
     */
    boolean isValid();

    /**
     * 请求广告时追加的定向请求参数
     *
     * @return 定向参数
     */
    Object getCustomRequestParams();

    /**
     * 获取应用ID
     *
     * @return 应用ID
     */
    String getAppId();

    /**
     * 获取 每次选单请求时间
     */
    String getDate();

    /**
     * A raw Map, so the entry types are unchecked.
     */
    Map getReportParams();

    /**
     * 每次选单的开始时间
     */
    long getSelectOrderStartTime();

    int getSettingsTimeout();
}
