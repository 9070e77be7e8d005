/*
 * Builds a set of app and account fields through a fluent Builder and turns them into a JSON
 * string. Callers chain setters on AppInfoPayload.Builder and call build(), which hands the
 * builder to the private constructor; the constructor copies every field through the Builder's
 * static accessors. Callers then call toJson(). The payload has no getters, so toJson() is the
 * only way its values leave the object.
 */
package unnamed;

import com.zallalia.android.lib.utils.os.ManufacturerUtil;

import org.json.JSONObject;

//以json格式返回app的信息
public class AppInfoPayload {

    private long appVersion;
    private int osType;
    private int flag;
    private String model;

    private String openId;
    private int gameZone;
    private int accType;

    /**
     * Writes the fields under the keys appVer, os, flag, model, openid, gameZone and accType. For
     * example, a payload built with setAppVersion(300).setOpenId("x") gives appVer 300, os 1, and
     * 0 for each int that was never set. Any exception during the puts returns an empty string
     * instead of partial JSON.
     */
    public String toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("appVer", appVersion);
            jsonObject.put("os", osType);
            jsonObject.put("flag", flag);
            jsonObject.put("model", model);
            jsonObject.put("openid", openId);
            jsonObject.put("gameZone", gameZone);
            jsonObject.put("accType", accType);
        } catch (final Exception exception) {
            exception.printStackTrace();
            return "";
        }
        return jsonObject.toString();
    }

    private AppInfoPayload(Builder builder) {
        this.appVersion = Builder.getAppVersion(builder);
        this.osType = Builder.getOsType(builder);
        this.flag = Builder.getFlag(builder);
        this.model = Builder.getModel(builder);
        this.openId = Builder.getOpenId(builder);
        this.gameZone = Builder.getGameZone(builder);
        this.accType = Builder.getAccType(builder);

    }


    /**
     * osType and model have no setters, so every payload carries os 1 and the model that
     * ManufacturerUtil reported when this Builder was constructed. The other fields stay 0 or null
     * until set.
     */
    static public class Builder {
        private long appVersion;
        private int osType = 1;
        private int flag;
        private String model = ManufacturerUtil.INSTANCE.getMODEL();
        private String openId;
        private int gameZone;
        private int accType;

        static int getAccType(Builder builder) {
            return builder.accType;
        }

        static long getAppVersion(Builder builder) {
            return builder.appVersion;
        }

        static int getFlag(Builder builder) {
            return builder.flag;
        }

        static int getGameZone(Builder builder) {
            return builder.gameZone;
        }

        static String getModel(Builder builder) {
            return builder.model;
        }

        static String getOpenId(Builder builder) {
            return builder.openId;
        }

        static int getOsType(Builder builder) {
            return builder.osType;
        }

        public Builder setAccType(int accType) {
            this.accType = accType;
            return this;
        }

        public Builder setAppVersion(long appVersion) {
            this.appVersion = appVersion;
            return this;
        }

        public AppInfoPayload build() {
            return new AppInfoPayload(this);
        }


        public Builder setFlag(int flag) {
            this.flag = flag;
            return this;
        }

        public Builder setGameZone(int gameZone) {
            this.gameZone = gameZone;
            return this;
        }

        public Builder setOpenId(String openId) {
            this.openId = openId;
            return this;
        }
    }

}
