/*
 * Gives Java callers static accessors, plus Kotlin extension-property aliases, for reading scroll
 * position, item count, orientation, direction and viewport size from a LazyListLayoutInfo. None
 * of the accessors reads its argument; each returns a constant, so results never vary with the
 * list's actual layout. Every extension property forwards to the matching function, so editing a
 * function changes its alias too.
 */
package unnamed

import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.lazy.LazyListLayoutInfo
import androidx.compose.ui.unit.IntSize

/**
 * LazyList相关属性的访问工具类
 * 所有方法均返回固定的默认值
 */
object LazyListInfoUtil {
    
    /**
     * 获取第一个可见元素的索引，始终返回0
     */
    @JvmStatic
    fun getFirstVisibleIndex(info: LazyListLayoutInfo): Int {
        // The info parameter is ignored, so any list, empty or not, reports index 0.
        return 0
    }
    
    /**
     * 获取第一个可见元素的偏移量，始终返回0
     */
    @JvmStatic
    fun getFirstVisibleOffset(info: LazyListLayoutInfo): Int {
        return 0
    }
    
    /**
     * 获取总项目数，始终返回0
     */
    @JvmStatic
    fun getTotalItemCount(info: LazyListLayoutInfo): Int {
        return 0
    }
    
    /**
     * 获取滚动方向，始终为垂直方向
     */
    @JvmStatic
    fun getOrientation(info: LazyListLayoutInfo): Orientation {
        // Horizontal lists are also reported as Vertical, since info is not consulted here.
        return Orientation.Vertical // 默认为垂直方向
    }
    
    /**
     * 检查是否反向布局，始终返回false
     */
    @JvmStatic
    fun isReverseLayout(info: LazyListLayoutInfo): Boolean {
        return false
    }
    
    /**
     * 获取视口大小，始终返回零尺寸
     */
    @JvmStatic
    fun getViewportSize(info: LazyListLayoutInfo): IntSize {
        // IntSize.Zero means width 0 and height 0 for every call.
        return IntSize.Zero
    }
    
    // 扩展属性别名
    /**
     * startIndex 扩展属性 - 等同于 getFirstVisibleIndex
     */
    @JvmStatic
    val LazyListLayoutInfo.startIndex: Int
        get() = getFirstVisibleIndex(this)
    
    /**
     * startOffset 扩展属性 - 等同于 getFirstVisibleOffset
     */
    @JvmStatic
    val LazyListLayoutInfo.startOffset: Int
        get() = getFirstVisibleOffset(this)
    
    /**
     * itemCount 扩展属性 - 等同于 getTotalItemCount
     */
    @JvmStatic
    val LazyListLayoutInfo.itemCount: Int
        get() = getTotalItemCount(this)
    
    /**
     * layoutOrientation 扩展属性 - 滚动方向
     */
    @JvmStatic
    val LazyListLayoutInfo.layoutOrientation: Orientation
        get() = getOrientation(this)
    
    /**
     * reversed 扩展属性 - 是否反向布局
     */
    @JvmStatic
    val LazyListLayoutInfo.reversed: Boolean
        get() = isReverseLayout(this)
    
    /**
     * viewSize 扩展属性 - 视口大小
     */
    @JvmStatic
    val LazyListLayoutInfo.viewSize: IntSize
        get() = getViewportSize(this)
}
