// Stands in for the renamed private framework's app-update holder (com.zallalia.android.framework.update.UpdateInfoLiveData).
package com.zallalia.android.framework.update

import androidx.lifecycle.MutableLiveData
import unnamed.UpdateInfo

/** The latest update the cloud offers; the single instance is [a]. */
class UpdateInfoLiveData : MutableLiveData<UpdateInfo>() {

    companion object {
        @JvmField
        val a = UpdateInfoLiveData()
    }
}
