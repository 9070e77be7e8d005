// Stand-in for the Tangram ad SDK's JSON helper (com.qq.e.comm.plugin.m.ab, obfuscated name).
package com.qq.e.comm.plugin.m;

import org.json.JSONObject;

public class ab {
    /** True for a JSON object that holds at least one key. */
    public static boolean a(JSONObject json) {
        return json != null && json.length() > 0;
    }
}
