// Stand-in for the GDT/Tangram ad SDK's error (com.qq.e.comm.util.AdError).
package com.qq.e.comm.util;

public class AdError {
    /** No ad service is reachable here, so no ad is ever filled. */
    public static final int NO_AD_SERVICE = 5004;

    private int errorCode;
    private int subErrorCode;
    private String errorMsg;

    public AdError() {
    }

    public AdError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public AdError(int errorCode, int subErrorCode, String errorMsg) {
        this(errorCode, errorMsg);
        this.subErrorCode = subErrorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public int getSubErrorCode() {
        return subErrorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    @Override
    public String toString() {
        return "AdError{errorCode=" + errorCode + ", subErrorCode=" + subErrorCode + ", errorMsg='" + errorMsg + "'}";
    }
}
