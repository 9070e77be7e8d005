// Stand-in for the Midas payment SDK's game payment request (com.tencent.midas.api.request.APMidasGameRequest).
package com.tencent.midas.api.request;

public class APMidasGameRequest {
    public String offerId = "";
    public String openId = "";
    public String openKey = "";
    public String sessionId = "";
    public String sessionType = "";
    public String pf = "";
    public String pfKey = "";

    @Override
    public String toString() {
        return "APMidasGameRequest{offerId=" + offerId + ", openId=" + openId + ", sessionId=" + sessionId
                + ", sessionType=" + sessionType + ", pf=" + pf + "}";
    }
}
