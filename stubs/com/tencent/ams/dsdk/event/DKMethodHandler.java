// Stand-in for the AMS dynamic-ad SDK's JS method handler (com.tencent.ams.dsdk.event.DKMethodHandler).
package com.tencent.ams.dsdk.event;

import com.tencent.ams.dsdk.core.DKEngine;

import org.json.JSONObject;

public interface DKMethodHandler {
    /** The module name JS calls this handler by. */
    String getModuleId();

    /** Handles one JS call; true when it was handled. */
    boolean invoke(DKEngine engine, String method, JSONObject params, Callback callback) throws Exception;

    interface Callback {
        void onResult(Object result);

        void onFailure(int code, String message);
    }
}
