// Stand-in for EasyRefreshLayout's load-more modes (com.ajguan.library.LoadModel).
package com.ajguan.library;

public enum LoadModel {
    COMMON_MODEL,
    ADVANCE_MODEL,
    NONE
}
