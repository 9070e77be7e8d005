/*
 * Adapts a RecyclerView and its SafeLinearLayoutManager to the ChildProvider interface.
 * Visible-position queries go to the layout manager, while child lookups and counts go to the
 * RecyclerView. getViewHolder and getChildAt turn any exception into null. getChildAt and
 * getChildCount log values from both the RecyclerView and the layout manager at error level, but
 * return only the RecyclerView's.
 */
package unnamed

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.zallalia.android.lib.log.ZLog
import com.zallalia.android.lib.ui.recycleview.ext.SafeLinearLayoutManager

internal class RecyclerChildProvider(private val recyclerView: RecyclerView,
                                     private val layoutManager: SafeLinearLayoutManager
) : ChildProvider {

    /**
     * Prefixed to each log message with no separator in between.
     */
    private val tag = RecyclerChildProvider::class.java.simpleName


    override fun getFirstVisiblePosition(): Int {
        return layoutManager.findFirstVisibleItemPosition()
    }

    override fun getViewHolder(position: Int): RecyclerView.ViewHolder? {
        return try {
            // Here position is an adapter position. The result is null when no holder is currently
            // laid out for it.
            recyclerView.findViewHolderForAdapterPosition(position)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    override fun getLastVisiblePosition(): Int {
        return layoutManager.findLastVisibleItemPosition()
    }

    /**
     * Here position is an index among attached child views, not an adapter position.
     * ViewGroup.getChildAt returns null when it is out of range.
     */
    override fun getChildAt(position: Int): View? {
        ZLog.e("$tag" + "getChildAt, recyclerView.getChildCount ${recyclerView.childCount}")
        ZLog.e("$tag" + "getChildAt, layoutManager.getChildCount ${layoutManager.childCount}")
        return try {
            val recyChild = recyclerView.getChildAt(position)
            ZLog.e("$tag" + "recyclerView getChildAt, position $position, view $recyChild")
            ZLog.e("$tag" + "layoutManager getChildAt, position $position, view ${layoutManager.getChildAt(position)}")
            recyChild
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    override fun getChildCount(): Int {
        val recyChild = recyclerView.childCount
        val laysChild = layoutManager.childCount
        ZLog.e("$tag" + "getChildCount, recyclerView ${recyChild}")
        ZLog.e("$tag" + "getChildCount, layoutManager ${laysChild}")
        // Only the RecyclerView count is returned; the layout manager count is computed just for
        // logging.
        return recyChild
    }

    override fun indexOfChild(view: View): Int {
        return recyclerView.indexOfChild(view)
    }
}
