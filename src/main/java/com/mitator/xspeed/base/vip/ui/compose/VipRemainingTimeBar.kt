/*
 * Shows a bar with the VIP time left when that value is between zero and one day, plus a renew
 * button that opens the VIP tab. The starting value comes from an observer on the logged-in user,
 * passed through VipManager.judgeVipExpiredSoonReal. A second state then counts down locally
 * through a LaunchedEffect keyed on itself. The bar returns early, reporting false through
 * onStateChange, when the value is out of range, when the China-mainland flag is set, or when the
 * countdown reaches zero; otherwise it reports true.
 */
package com.mitator.xspeed.base.vip.ui.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.runtime.mutableLongStateOf
import androidx.lifecycle.Observer
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.mitator.xspeed.base.vip.VipManager
import com.mitator.xspeed.component.HorizontalSpacer
import com.mitator.xspeed.core.user.MnaUser
import com.mitator.xspeed.data.user.UserInfo
import com.mitator.xspeed.router.RouterHelper
import com.mitator.xspeed.userarea.ChinaMainlandStateManager

import kotlinx.coroutines.delay

import unnamed.R

// 时间换算常量（毫秒）
private const val MS_PER_SECOND: Long = 1_000L
private const val MS_PER_MINUTE: Long = 60 * MS_PER_SECOND
private const val MS_PER_HOUR: Long = 60 * MS_PER_MINUTE
/**
 * MS_PER_DAY works out to 86,400,000 ms, the upper bound for showing the bar.
 */
private const val MS_PER_DAY: Long = 24 * MS_PER_HOUR

@Composable
fun VipRemainingTimeBar(
    modifier: Modifier = Modifier,
    onStateChange: ((Boolean) -> Unit)? = null
) {
    // Collected with lifecycle awareness, so a change to the flag recomposes the bar and can hide
    // it at once.
    val isChinaMainland by ChinaMainlandStateManager.isChinaMainland.collectAsStateWithLifecycle()
    
    // VIP剩余时间（毫秒）
    var vipExpiredMs by remember { mutableLongStateOf(0L) }
    
    // 监听VIP状态变化
    DisposableEffect(Unit) {
        // Each emitted user, including null, recomputes vipExpiredMs, which is what drives the
        // visibility check below.
        val observer = Observer<UserInfo?> { info ->
            vipExpiredMs = VipManager.judgeVipExpiredSoonReal(info?.vipInfo)
        }
        // observeForever is not tied to a lifecycle owner, so the removal in onDispose is what
        // stops updates after the bar leaves composition.
        MnaUser.loginUserLiveData.observeForever(observer)
        onDispose {
            MnaUser.loginUserLiveData.removeObserver(observer)
        }
    }
    
    // 0-24小时内才显示：剩余>=24小时或已过期则不显示
    val shouldShow = vipExpiredMs < MS_PER_DAY && vipExpiredMs > 0
    // Both bounds are exclusive: for example, 0 or 86,400,000 hides the bar, while 86,399,999
    // shows it.
    if (!shouldShow) {
        // Keyed on Unit, this runs once each time composition enters this branch, not on every
        // recomposition.
        LaunchedEffect(Unit) { 
            onStateChange?.invoke(false) 
        }
        return
    }
    // 国内则不显示
    if (isChinaMainland) {
        LaunchedEffect(Unit) { 
            onStateChange?.invoke(false) 
        }
        return
    }

    // 倒计时状态（毫秒）
    var remainingMs by remember { mutableLongStateOf(vipExpiredMs) }
    // Keying on remainingMs turns the effect into a loop: each write below cancels this run and
    // starts a new one with the new value.
    LaunchedEffect(remainingMs) {
        if (remainingMs <= 0L) return@LaunchedEffect
        
        // 动态延迟：小时级用精确到下一小时边界的单次延迟；分钟/秒级用1秒
        val delayMs = if (remainingMs >= MS_PER_HOUR) {
            // Hour-level values wait only until the next whole hour. For example, 9,000,000 ms
            // (2.5 h) waits 1,800,000 ms and drops to 7,200,000.
            val leftInHour = remainingMs % MS_PER_HOUR
            if (leftInHour > 0) leftInHour else MS_PER_HOUR
        } else {
            // Under one hour the countdown ticks every second, for example from 61,000 to 60,000.
            MS_PER_SECOND
        }
        
        delay(delayMs)
        // Clamping at zero keeps the value from going negative, so the check below sees exactly 0.
        remainingMs = (remainingMs - delayMs).coerceAtLeast(0L)
    }
    if (remainingMs <= 0L) {
        LaunchedEffect(Unit) { 
            onStateChange?.invoke(false) 
        }
        return
    }

    // 通知父级状态变化
    LaunchedEffect(Unit) { 
        // Keyed on Unit, so the caller hears true once per entry into the visible state, not on
        // every tick.
        onStateChange?.invoke(true) 
    }

    // 文案格式化（小时向上取整，否则分/秒）
    val text = remember(remainingMs) {
        when {
            remainingMs >= MS_PER_HOUR -> {
                // Rounds up: 3,600,001 ms shows 2小时, and 9,000,000 ms (2.5 h) shows 3小时.
                val hours = ((remainingMs + MS_PER_HOUR - 1) / MS_PER_HOUR).toInt()
                "${hours}小时"
            }
            remainingMs >= MS_PER_MINUTE -> {
                val minutes = (remainingMs / MS_PER_MINUTE).toInt()
                // For example, 125,000 ms becomes 2分5秒.
                val seconds = ((remainingMs % MS_PER_MINUTE) / MS_PER_SECOND).toInt()
                "${minutes}分${seconds}秒"
            }
            else -> {
                // Rounds down, so 59,999 ms shows 59秒.
                val seconds = (remainingMs / MS_PER_SECOND).toInt()
                "${seconds}秒"
            }
        }
    }

    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(44.dp)
            .background(
                brush = Brush.horizontalGradient(
                    colors = listOf(
                        Color(0xFF252529),
                        Color(0xFF6C5228)
                    )
                )
            )
            .padding(horizontal = 16.dp)
    ) {
        // 左侧内容：VIP钻石图标 + 剩余文案
        Row(
            modifier = Modifier.align(Alignment.CenterStart),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // VIP钻石图标 (27dp)
            Image(
                painter = painterResource(id = R.drawable.vip_diamond_icon),
                contentDescription = "VIP",
                modifier = Modifier.size(27.dp)
            )
            
            HorizontalSpacer(6)
            
            // 富文本：剩余 + 数字高亮
            val annotatedString = buildAnnotatedString {
                // The label is drawn in a dimmed color, and the time text that follows is bold and
                // brighter.
                withStyle(
                    style = SpanStyle(
                        color = Color(0xB3E8DEC0)
                    )
                ) {
                    append(stringResource(R.string.vip_remaining_time_label))
                }
                withStyle(
                    style = SpanStyle(
                        color = Color(0xFFFFEEBA),
                        fontWeight = FontWeight.Bold
                    )
                ) {
                    append(text)
                }
            }
            
            Text(
                text = annotatedString,
                fontSize = 14.sp,
                fontWeight = FontWeight.W400
            )
        }
        
        // 右侧：续费按钮（圆角渐变背景）
        Box(
            modifier = Modifier
                .align(Alignment.CenterEnd)
                .clip(RoundedCornerShape(20.dp))
                .background(
                    brush = Brush.horizontalGradient(listOf(
                        Color(0xFFFCF4E0), Color(0xFFE7C17F)
                    ))
                )
                .clickable {
                    // 点击事件：打开VIP页面（跳转到VIP Tab）
                    RouterHelper.openPageByRouter(
                        "main",
                        hashMapOf("tab" to "vip_tab")
                    )
                }
                .padding(horizontal = 12.dp, vertical = 6.dp),
            contentAlignment = Alignment.Center
        ) {
            // On the enclosing Box, clip comes before background and clickable, so both the
            // gradient and the press feedback follow the rounded shape. Because clickable comes
            // before padding, the padded area also responds to taps.
            Text(
                text = stringResource(R.string.vip_renew_button),
                color = Color(0xFF674300),
                fontSize = 12.sp,
                fontWeight = FontWeight.W500
            )
        }
    }
}
