// Stand-in for the Beacon analytics SDK's event (com.tencent.beacon.event.open.BeaconEvent).
package com.tencent.beacon.event.open;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class BeaconEvent {
    private final String code;
    private final Map<String, String> params;
    private final EventType type;

    private BeaconEvent(String code, Map<String, String> params, EventType type) {
        this.code = code;
        this.params = params;
        this.type = type;
    }

    public static Builder builder() {
        return new Builder();
    }

    public String getCode() {
        return code;
    }

    @Override
    public String toString() {
        return "BeaconEvent{code=" + code + ", type=" + type + ", params=" + params + "}";
    }

    public static class Builder {
        private String code = "";
        private final Map<String, String> params = new HashMap<>();
        private EventType type = EventType.NORMAL;

        public Builder withCode(String code) {
            this.code = code == null ? "" : code;
            return this;
        }

        public Builder withParams(Map<String, String> params) {
            if (params != null) {
                this.params.putAll(params);
            }
            return this;
        }

        public Builder withType(EventType type) {
            if (type != null) {
                this.type = type;
            }
            return this;
        }

        public BeaconEvent build() {
            return new BeaconEvent(code, Collections.unmodifiableMap(new HashMap<>(params)), type);
        }
    }
}
