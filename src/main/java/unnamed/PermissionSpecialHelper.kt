package unnamed

import android.app.Activity
import androidx.core.app.ActivityCompat

/**
 * Whether a recently denied permission may still be asked for with the system dialog. false means
 * the system will not ask again, so the user must grant it on the settings page.
 */
object PermissionSpecialHelper {

    fun needsSpecialCheck(activity: Activity, permission: String): Boolean {
        return ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)
    }
}
