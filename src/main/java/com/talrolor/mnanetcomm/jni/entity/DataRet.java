/*
 * Holds the result of a NetCommJni nonblocking receive: an error code, a sub error code, the
 * received bytes and a sub info string.
 */
package com.talrolor.mnanetcomm.jni.entity;

public class DataRet {
    public int errCode;
    public int subErrCode;
    public byte[] data;
    public String subInfo;

    public DataRet(int errCode, int subErrCode, byte[] data, String subInfo) {
        this.errCode = errCode;
        this.subErrCode = subErrCode;
        this.data = data;
        this.subInfo = subInfo;
    }

    /**
     * Reports only the byte count, using 0 when data is null.
     */
    @Override
    public String toString() {
        int dataLen = data != null ? data.length : 0;
        return "DataRet{" +
                "errCode=" + errCode +
                ", subErrCode=" + subErrCode +
                ", dataLen=" + dataLen +
                ", subInfo='" + subInfo + '\'' +
                '}';
    }
}
