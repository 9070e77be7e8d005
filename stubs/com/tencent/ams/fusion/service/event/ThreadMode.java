// Stand-in for the AMS fusion SDK's event delivery threads (com.tencent.ams.fusion.service.event.ThreadMode).
package com.tencent.ams.fusion.service.event;

public enum ThreadMode {
    POSTING,
    MAIN,
    BACKGROUND,
    ASYNC
}
