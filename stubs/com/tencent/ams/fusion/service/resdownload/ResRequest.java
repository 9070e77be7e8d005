// Stand-in for the AMS fusion SDK's resource download request (com.tencent.ams.fusion.service.resdownload.ResRequest).
package com.tencent.ams.fusion.service.resdownload;

public class ResRequest {
    private final String url;
    private final String savePath;
    private final int priority;

    public ResRequest(String url, String savePath, int priority) {
        this.url = url;
        this.savePath = savePath;
        this.priority = priority;
    }

    public String getUrl() {
        return url;
    }

    public String getSavePath() {
        return savePath;
    }

    public int getPriority() {
        return priority;
    }
}
