package unnamed

import com.mitator.xspeed.core.MnaContext
import com.mitator.xspeed.userarea.ChinaMainlandStateManager
import java.util.function.Supplier

/**
 * Where the user is, as the line pickers need it: overseas unless the mainland check
 * (ChinaMainlandStateManager) says Chinese mainland, and the label shown for a line's
 * mainland (CN) leg.
 */
object SystemProps {

    /** True when the last mainland check did not place the user in the Chinese mainland. */
    fun isOversea(): Boolean = !ChinaMainlandStateManager.state

    object Lookup {
        /** The name shown beside the CN line icon: the app's "domestic" label. */
        fun getCnLabel(): String = MnaContext.getStringById(com.tencent.xriver.R.string.tab_games_domestic)
    }

    /** The CN label, read on each get() so a language switch is picked up. */
    val lookup: Supplier<String> = Supplier { Lookup.getCnLabel() }
}
