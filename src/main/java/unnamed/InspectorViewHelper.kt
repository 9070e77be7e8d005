/*
 * Offers lookups from a ViewRootForInspector to a View or a compose view. As written, both find
 * methods ignore the inspector and return null, and the require methods just forward to them, so
 * every call returns null.
 */
package unnamed

import android.view.View
import androidx.compose.ui.platform.AbstractComposeView
import androidx.compose.ui.platform.ViewRootForInspector

object InspectorViewHelper {
    @JvmStatic
    fun findComposeViewOrNull(inspector: ViewRootForInspector): AbstractComposeView? {
        return null
    }

    @JvmStatic
    fun findViewOrNull(inspector: ViewRootForInspector): View? {
        return null
    }

    @JvmStatic
    fun requireComposeView(inspector: ViewRootForInspector): AbstractComposeView? {
        return findComposeViewOrNull(inspector)
    }

    @JvmStatic
    fun requireView(inspector: ViewRootForInspector): View? {
        return findViewOrNull(inspector)
    }
}
