/*
 * Builds Coil's RealViewSizeResolver for a view; Java sees it as create, with an overload that
 * sets subtractPadding to true.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import android.view.View
import coil.size.RealViewSizeResolver
import coil.size.ViewSizeResolver
import kotlin.jvm.JvmName
import kotlin.jvm.JvmOverloads

@JvmOverloads
@JvmName("create")
fun <T : View> ViewSizeResolver(
    view: T,
    subtractPadding: Boolean = true,
): ViewSizeResolver<T> = RealViewSizeResolver(view, subtractPadding)
