// Stand-in for the Qimei SDK's device id value (com.tencent.qimei.sdk.Qimei).
package com.tencent.qimei.sdk;

public class Qimei {
    /**
     * No getter for qimei16 here, unlike the real class.
     */
    private final String qimei16;
    private final String qimei36;

    public Qimei(String qimei16, String qimei36) {
        this.qimei16 = qimei16 == null ? "" : qimei16;
        this.qimei36 = qimei36 == null ? "" : qimei36;
    }

    public String getQimei36() {
        return qimei36;
    }

    public boolean isEmpty() {
        return qimei16.isEmpty() && qimei36.isEmpty();
    }

    @Override
    public String toString() {
        return "Qimei{q16=" + qimei16 + ", q36=" + qimei36 + "}";
    }
}
