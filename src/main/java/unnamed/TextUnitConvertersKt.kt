/*
 * Converts between sp and dp by multiplying or dividing by the receiver's fontScale, so each
 * direction inverts the other.
 */
package unnamed

import androidx.compose.runtime.Stable
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.FontScalingLinear
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.TextUnitType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Stable
fun FontScalingLinear.convertSpToDp(sp: TextUnit): Dp {
    // Units other than Sp, such as Em, throw IllegalStateException before any scaling.
    check(sp.type == TextUnitType.Sp) { "Only Sp can convert to Px" }
    return with(this) {
        (sp.value * fontScale).dp
    }
}

@Stable
fun FontScalingLinear.convertDpToSp(dp: Dp): TextUnit {
    // With fontScale 2, 16.dp becomes 8.sp, and 8.sp converts back to 16.dp.
    return (dp.value / fontScale).sp
}

fun FontScalingLinear.convertSpToDpValue(sp: TextUnit): Float {
    return convertSpToDp(sp).value
}

fun FontScalingLinear.convertDpToSp(dp: Float): TextUnit {
    return (dp / fontScale).sp
}
