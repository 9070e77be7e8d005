/*
 * Exposes a list's visible range, its child views and their view holders through one interface.
 */
package unnamed

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Answers questions about a list's visible children.
 */
interface ChildProvider {
    fun getFirstVisiblePosition(): Int

    /**
     * Returns null when no holder exists at that position.
     */
    fun getViewHolder(position: Int): RecyclerView.ViewHolder?

    fun getLastVisiblePosition(): Int

    fun getChildAt(position: Int): View?

    fun getChildCount(): Int

    fun indexOfChild(view: View): Int
}
