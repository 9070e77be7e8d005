/*
 * Mutable holder for ad request values. Each setter stores one value and the matching
 * AdRequestParams getter returns it unchanged; the string and object fields stay null, and
 * hotLaunch stays false, until they are set.
 */
package unnamed;

public class AdRequestParams2 implements AdRequestParams {
    private String appId;
    private String placementId;
    private String date;
    private Object customRequestParams;
    private boolean hotLaunch;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setCustomRequestParams(Object customRequestParams) {
        this.customRequestParams = customRequestParams;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setHotLaunch(boolean hotLaunch) {
        this.hotLaunch = hotLaunch;
    }

    @Override
    public String getAppId() {
        return appId;
    }

    @Override
    public Object getCustomRequestParams() {
        // Returns the stored reference itself, so changes a caller makes to that object are seen
        // through this holder too.
        return customRequestParams;
    }

    @Override
    public String getDate() {
        return date;
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    @Override
    public boolean isHotLaunch() {
        return hotLaunch;
    }
}
