/*
 * Android color ints parsed once from hex strings at load time, plus a shared empty tag value.
 */
package unnamed

import android.graphics.Color

val tealColor: Int =
    Color.parseColor("#19E5D9")

private val orangeColor: Int =
    Color.parseColor("#FFA500")

val redColor: Int = Color.parseColor("#DE2551")

val emptyTag = Tag("", 0)
