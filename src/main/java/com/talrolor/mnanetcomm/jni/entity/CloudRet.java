/*
 * Pairs an int error code with a json string; this is the result type of the NetCommJni request
 * and transport calls.
 */
package com.talrolor.mnanetcomm.jni.entity;

public class CloudRet
{
    public int errno;
    public String json;

    public CloudRet(int errno, String json) {
        this.errno = errno;
        this.json = json;
    }

    @Override
    public String toString() {
        return "CloudRet{" +
                "errno=" + errno +
                ", json='" + json + '\'' +
                '}';
    }
}
