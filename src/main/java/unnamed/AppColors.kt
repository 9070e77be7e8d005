/*
 * One fixed dark palette offered under many names: several properties share a value (primary,
 * accent, badge and goodText are one teal; error, danger and dangerColor one red), and each
 * function only returns a property. Changing a colour therefore means changing every alias that
 * should follow it.
 */
package unnamed

import androidx.compose.ui.graphics.Color

/**
 * The colours of the dark diagnosis and network-tool screens. Each one can be read as a property
 * (AppColors.textPrimary) or called (AppColors.textPrimary()); `colors` and `instance` are the same
 * palette for code that keeps it in a value.
 */
object AppColors {
    /**
     * Both return the object itself, so AppColors.colors.text and AppColors.text read the same
     * value.
     */
    val colors: AppColors get() = this
    val instance: AppColors get() = this

    val primary = Color(0xFF0FC0C4)
    val accent = Color(0xFF0FC0C4)
    val secondary = Color(0xFF00B6BA)
    val background = Color(0xFF141D26)
    val surface = Color(0xFF1A2530)
    val cardBackground = Color(0xFF1A2530)
    /**
     * Alpha 0x1A on white is about 10% opaque, a faint line on the dark background.
     */
    val divider = Color(0x1AFFFFFF)

    val text = Color(0xFFFFFFFF)
    val textPrimary = Color(0xFFFFFFFF)
    /**
     * Alpha 0x99 is 60% white, dimmer than textPrimary; bodyText's 0xCC is 80%.
     */
    val textSecondary = Color(0x99FFFFFF)
    val titleText = Color(0xFFFFFFFF)
    val bodyText = Color(0xCCFFFFFF)

    val success = Color(0xFF00C853)
    val warning = Color(0xFFFF9800)
    val error = Color(0xFFFF3D00)
    val danger = Color(0xFFFF3D00)
    val pending = Color(0xFF9DA4AC)

    val successText = Color(0xFF00C853)
    val goodText = Color(0xFF0FC0C4)
    val warningText = Color(0xFFFFB300)
    val dangerColor = Color(0xFFFF3D00)

    val badge = Color(0xFF0FC0C4)
    val onBadge = Color(0xFF141D26)

    val ActiveColor = Color(0xFF00FFF0)
    /**
     * Alpha 0x66 gives 40% white against ActiveColor's full-strength cyan.
     */
    val InactiveColor = Color(0x66FFFFFF)

    fun primaryColor(): Color = primary
    fun accent(): Color = accent
    fun secondary(): Color = secondary
    fun surface(): Color = surface
    fun cardBackground(): Color = cardBackground
    fun divider(): Color = divider
    fun dividerColor(): Color = divider
    fun defaultBgColor(): Color = background

    fun text(): Color = text
    fun subText(): Color = textSecondary
    fun textColor(): Color = text
    fun textPrimary(): Color = textPrimary
    fun textSecondary(): Color = textSecondary
    fun title(): Color = titleText

    fun success(): Color = success
    fun warning(): Color = warning
    fun warningColor(): Color = warning
    fun error(): Color = error
    fun errorColor(): Color = error
    fun danger(): Color = danger
    fun pendingColor(): Color = pending

    fun badge(): Color = badge
    fun onBadge(): Color = onBadge
}
