package unnamed

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.ui.graphics.Color
import com.mitator.xspeed.base.tab.acc.R

/**
 * Name, colours and arrow of a UI acceleration mode (0 base station, 1 super e-sport,
 * 2 dual channel), matching the mode cards of the mode picker.
 */
object AccModeResMapper {

    @StringRes
    fun getText(accMode: Int): Int = when (accMode) {
        0 -> R.string.tv_diagnose_mode_base_station_name
        1 -> R.string.tv_diagnose_mode_super_esport_name
        else -> R.string.tv_diagnose_mode_dual_channel_name
    }

    fun getTextColor(accMode: Int): Color = when (accMode) {
        0 -> Color(0xFFD5D6E6)
        1 -> Color(0xFFFFC720)
        else -> Color(0xFFDDEBF5)
    }

    fun getBackground(accMode: Int): Color = when (accMode) {
        0 -> Color(0x33A4A6B1)
        1 -> Color(0x33CA7900)
        else -> Color(0x33848696)
    }

    @DrawableRes
    fun getArrowIc(accMode: Int): Int = R.drawable.ic_acc_game_arrow_down
}
