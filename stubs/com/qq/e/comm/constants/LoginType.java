// Stand-in for the GDT/Tangram ad SDK's login types (com.qq.e.comm.constants.LoginType).
package com.qq.e.comm.constants;

public enum LoginType {
    Unknow,
    WeiXin,
    QQ
}
