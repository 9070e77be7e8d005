/*
 * Serializable pair of a package name and a signature MD5 string, one for each element of the
 * server's special filter list, built by AccGameInfoHelper.parseSpecialFilters and stored in
 * AccAppInfo.specialFilters.
 */
package com.mitator.xspeed.base.applist.data;

import java.io.Serializable;

/**
 * 特殊过滤包信息
 */
public final class SpecialFilterPackage implements Serializable {
    /**
     * Both fields start empty; the setters store whatever they receive, null included.
     */
    private String packageName = "";
    private String signatureMd5 = "";

    public String getPackageName() {
        return packageName;
    }

    public String getSignatureMd5() {
        return signatureMd5;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setSignatureMd5(String signatureMd5) {
        this.signatureMd5 = signatureMd5;
    }

    @Override
    public String toString() {
        return "SpecialFilterPackage{" +
                "packageName='" + packageName + '\'' +
                "signatureMd5='" + signatureMd5 + '\'' +
                '}';
    }
}
