// Stand-in for EasyRefreshLayout's refresh states (com.ajguan.library.State).
package com.ajguan.library;

public enum State {
    RESET,
    PULL,
    REFRESHING,
    COMPLETE
}
