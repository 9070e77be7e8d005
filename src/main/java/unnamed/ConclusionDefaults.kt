/*
 * Top-level helpers that give default speed-test conclusions, with colours parsed once from hex
 * when the file is loaded.
 */
package unnamed

import android.graphics.Color
import com.mitator.xspeed.core.MnaContext

/**
 * 测速页结论文案的默认值与配色
 */

private val NORMAL_COLOR = Color.parseColor("#19E5D9")
/**
 * Parsed once and shared by every warningStyle call and by noApConclusion.
 */
private val WARNING_COLOR = Color.parseColor("#F3595B")

/** 空结论：不展示的结论项 */
fun emptyConclusion(): Conclusion = Conclusion("", 0)

/** 正常结论的颜色 */
fun normalStyle(): Int = NORMAL_COLOR

/** 警告结论的颜色 */
fun warningStyle(): Int = WARNING_COLOR

/** 没有检测到热点时的结论 */
fun noApConclusion(): Conclusion =
    Conclusion(MnaContext.getStringById(R.string.tab_speedtest_router_not_found), warningStyle())
