package unnamed

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/**
 * One entry of the Mine page: its name and icon.
 */
data class MineEntryData(
    @StringRes val nameResId: Int,
    @DrawableRes val iconResId: Int
)
