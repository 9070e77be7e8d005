package unnamed

import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme

object AppColorSchemes {
    /**
     * Built once, when AppColorSchemes is first used; each color function runs only then, so later
     * changes to what it returns are not picked up. Roles not passed here keep lightColorScheme's
     * defaults.
     */
    @JvmStatic
    val lightColorScheme =
        lightColorScheme(
            primary = lightPrimaryColor(),
            onPrimary = lightOnPrimaryColor(),
            primaryContainer = lightPrimaryContainerColor(),
            onPrimaryContainer = lightOnPrimaryContainerColor(),
            secondary = lightSecondaryColor(),
            onSecondary = lightOnSecondaryColor(),
            secondaryContainer = lightSecondaryContainerColor(),
            onSecondaryContainer = lightOnSecondaryContainerColor(),
            tertiary = lightTertiaryColor(),
            onTertiary = lightOnTertiaryColor(),
            tertiaryContainer = lightTertiaryContainerColor(),
            onTertiaryContainer = lightOnTertiaryContainerColor(),
            background = lightBackgroundColor(),
            onBackground = lightOnBackgroundColor(),
            surface = lightSurfaceColor(),
            onSurface = lightOnSurfaceColor(),
            surfaceVariant = lightSurfaceVariantColor(),
            onSurfaceVariant = lightOnSurfaceVariantColor(),
            error = lightErrorColor(),
            onError = lightOnErrorColor(),
            errorContainer = lightErrorContainerColor(),
            onErrorContainer = lightOnErrorContainerColor(),
            outline = lightOutlineColor(),
            outlineVariant = lightOutlineVariantColor(),
            scrim = lightScrimColor()
        )

    /**
     * Sets the same roles as the light scheme. A role dropped from only one of the two keeps the
     * library default in that scheme while the other uses a custom color.
     */
    @JvmStatic
    val darkColorScheme =
        darkColorScheme(
            primary = darkPrimaryColor(),
            onPrimary = darkOnPrimaryColor(),
            primaryContainer = darkPrimaryContainerColor(),
            onPrimaryContainer = darkOnPrimaryContainerColor(),
            secondary = darkSecondaryColor(),
            onSecondary = darkOnSecondaryColor(),
            secondaryContainer = darkSecondaryContainerColor(),
            onSecondaryContainer = darkOnSecondaryContainerColor(),
            tertiary = darkTertiaryColor(),
            onTertiary = darkOnTertiaryColor(),
            tertiaryContainer = darkTertiaryContainerColor(),
            onTertiaryContainer = darkOnTertiaryContainerColor(),
            background = darkBackgroundColor(),
            onBackground = darkOnBackgroundColor(),
            surface = darkSurfaceColor(),
            onSurface = darkOnSurfaceColor(),
            surfaceVariant = darkSurfaceVariantColor(),
            onSurfaceVariant = darkOnSurfaceVariantColor(),
            error = darkErrorColor(),
            onError = darkOnErrorColor(),
            errorContainer = darkErrorContainerColor(),
            onErrorContainer = darkOnErrorContainerColor(),
            outline = darkOutlineColor(),
            outlineVariant = darkOutlineVariantColor(),
            scrim = darkScrimColor()
        )
}
