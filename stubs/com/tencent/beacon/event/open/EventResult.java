// Stand-in for the Beacon analytics SDK's report result (com.tencent.beacon.event.open.EventResult).
package com.tencent.beacon.event.open;

public class EventResult {
    public static final int ERROR_CODE_SUCCESS = 0;
    public static final int ERROR_CODE_NOT_STARTED = 101;
    public static final int ERROR_CODE_INVALID_EVENT = 102;

    public final long eventID;
    public final int errorCode;
    public final String errMsg;

    EventResult(long eventID, int errorCode, String errMsg) {
        this.eventID = eventID;
        this.errorCode = errorCode;
        this.errMsg = errMsg;
    }

    public String toReportString() {
        return "EventResult{eventID:" + eventID + ", errorCode:" + errorCode + ", errorMsg:" + errMsg + "}";
    }
}
