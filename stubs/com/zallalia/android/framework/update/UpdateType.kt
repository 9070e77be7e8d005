// Stands in for the renamed private framework's update-type rule (com.zallalia.android.framework.update.setUpdateType).
package com.zallalia.android.framework.update

import com.zallalia.android.framework.ZixieContext
import unnamed.UpdateInfo

/**
 * Works out [UpdateInfo.updateType] against the installed version: FORCE when it is older than
 * forceVersionCode, NEW when newVersionCode is newer, NONE otherwise.
 */
fun UpdateInfo.setUpdateType() {
    val current = ZixieContext.getVersionCode()
    updateType = when {
        forceVersionCode > 0 && current < forceVersionCode -> UpdateInfo.UPDATE_TYPE_FORCE
        newVersionCode > current -> UpdateInfo.UPDATE_TYPE_NEW
        else -> UpdateInfo.UPDATE_TYPE_NONE
    }
}
