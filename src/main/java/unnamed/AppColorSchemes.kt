/*
 * Builds two Material 3 color schemes, one light and one dark, from color values declared
 * elsewhere in the package under light- and dark-prefixed names. Both are properties of a
 * singleton, so each is created once, when the object is first accessed, and is then shared by
 * every caller. Any color role not passed here, such as the inverse and surface-tint roles, takes
 * the default value of the lightColorScheme or darkColorScheme builder.
 */
package unnamed

import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme

/**
 * Because the schemes live in an object, each ColorScheme is allocated only once, and theme code
 * can pick one by reference instead of rebuilding it.
 */
object AppColorSchemes {
    @JvmStatic
    val lightColorScheme =
        lightColorScheme(
            primary = lightPrimary,
            onPrimary = lightOnPrimary,
            primaryContainer = lightPrimaryContainer,
            onPrimaryContainer = lightOnPrimaryContainer,
            secondary = lightSecondary,
            onSecondary = lightOnSecondary,
            secondaryContainer = lightSecondaryContainer,
            onSecondaryContainer = lightOnSecondaryContainer,
            tertiary = lightTertiary,
            onTertiary = lightOnTertiary,
            tertiaryContainer = lightTertiaryContainer,
            onTertiaryContainer = lightOnTertiaryContainer,
            background = lightBackground,
            onBackground = lightOnBackground,
            surface = lightSurface,
            onSurface = lightOnSurface,
            surfaceVariant = lightSurfaceVariant,
            onSurfaceVariant = lightOnSurfaceVariant,
            error = lightError,
            onError = lightOnError,
            errorContainer = lightErrorContainer,
            onErrorContainer = lightOnErrorContainer,
            outline = lightOutline,
            outlineVariant = lightOutlineVariant,
            scrim = lightScrim
        )

    /**
     * Sets the same 25 roles as the light scheme, in the same order, so the two schemes differ
     * only in which color constants they read.
     */
    @JvmStatic
    val darkColorScheme =
        darkColorScheme(
            primary = darkPrimary,
            onPrimary = darkOnPrimary,
            primaryContainer = darkPrimaryContainer,
            onPrimaryContainer = darkOnPrimaryContainer,
            secondary = darkSecondary,
            onSecondary = darkOnSecondary,
            secondaryContainer = darkSecondaryContainer,
            onSecondaryContainer = darkOnSecondaryContainer,
            tertiary = darkTertiary,
            onTertiary = darkOnTertiary,
            tertiaryContainer = darkTertiaryContainer,
            onTertiaryContainer = darkOnTertiaryContainer,
            background = darkBackground,
            onBackground = darkOnBackground,
            surface = darkSurface,
            onSurface = darkOnSurface,
            surfaceVariant = darkSurfaceVariant,
            onSurfaceVariant = darkOnSurfaceVariant,
            error = darkError,
            onError = darkOnError,
            errorContainer = darkErrorContainer,
            onErrorContainer = darkOnErrorContainer,
            outline = darkOutline,
            outlineVariant = darkOutlineVariant,
            scrim = darkScrim
        )
}
