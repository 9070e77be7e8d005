// Stand-in for the Tangram ad SDK's stat context (com.qq.e.comm.plugin.stat.b, obfuscated name): ad id, click link and trace id of an event.
package com.qq.e.comm.plugin.stat;

public class b {
    private String adId;
    private String cl;
    private String traceId;

    public b a(String adId) {
        this.adId = adId;
        return this;
    }

    public b b(String cl) {
        this.cl = cl;
        return this;
    }

    public b c(String traceId) {
        this.traceId = traceId;
        return this;
    }

    @Override
    public String toString() {
        return "{aid=" + adId + ", cl=" + cl + ", traceid=" + traceId + "}";
    }
}
