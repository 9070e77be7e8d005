/*
 * Supplies the values an ad request is built from, extending ApiRequest with ad-specific getters.
 */
package unnamed;

/**
 * 广告请求参数
 */
public interface AdRequestParams extends ApiRequest {

    public String getPlacementId();

    public String getAppId();

    public String getDate();

    public boolean isHotLaunch();

    public Object getCustomRequestParams();

}
