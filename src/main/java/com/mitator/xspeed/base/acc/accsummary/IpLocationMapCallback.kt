/*
 * Fills a caller-supplied ip-to-location map from an IpInfoResponse and passes the map to the
 * callback on success and on every error path, so the caller always continues even without
 * location data.
 */
package com.mitator.xspeed.base.acc.accsummary

import android.text.TextUtils
import retrofit2.Call
import unnamed.IpInfoResponse
import unnamed.ResultCallback2

class IpLocationMapCallback internal constructor(
    private val callback: (HashMap<String, String>) -> Unit,
    private val ipLocationMap: HashMap<String, String>
) : ResultCallback2<IpInfoResponse>() {
    override fun onSuccess(result: IpInfoResponse) {
        result.data?.items?.forEach { item ->
            if (!TextUtils.isEmpty(item.ip)) {
                // Items with an empty ip are skipped, a missing location is stored as an empty
                // string, and a repeated ip overwrites the earlier entry.
                ipLocationMap.put(item.ip!!, item.location ?: "")
            }
        }
        callback.invoke(ipLocationMap)
    }

    override fun onLoginError(code: Int, msg: String) {
        super.onLoginError(code, msg)
        callback.invoke(ipLocationMap)
    }

    override fun onError(code: Int, msg: String) {
        super.onError(code, msg)
        callback.invoke(ipLocationMap)
    }

    override fun onFailure(call: Call<IpInfoResponse>, t: Throwable) {
        super.onFailure(call, t)
        callback.invoke(ipLocationMap)
    }
}
