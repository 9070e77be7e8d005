// Stand-in for the Beacon analytics SDK's event types (com.tencent.beacon.event.open.EventType).
package com.tencent.beacon.event.open;

public enum EventType {
    NORMAL,
    REALTIME,
    DT_NORMAL,
    DT_REALTIME
}
