/*
 * Holds the app's fixed theme palette as Compose colors, in one light set and one dark set. Both
 * sets name the same roles: primary, secondary, tertiary, error, background, surface, outline and
 * scrim. Each base role has an on- counterpart paired with it by name. Every literal starts with
 * an FF alpha byte, so all are opaque.
 */
package unnamed

import androidx.compose.ui.graphics.Color

/**
 * In this set, background and surface share one value, and the light scrim equals the dark scrim.
 */
val lightPrimary = Color(0xFF3F51B5)
val lightOnPrimary = Color(0xFFFFFFFF)
val lightPrimaryContainer = Color(0xFFDEE0FF)
val lightOnPrimaryContainer = Color(0xFF394379)
val lightSecondary = Color(0xFF5A5D72)
val lightOnSecondary = Color(0xFFFFFFFF)
val lightSecondaryContainer = Color(0xFFDFE1F9)
val lightOnSecondaryContainer = Color(0xFF434659)
val lightTertiary = Color(0xFFFF6D00)
val lightOnTertiary = Color(0xFFFFFFFF)
val lightTertiaryContainer = Color(0xFFFFE0B2)
val lightOnTertiaryContainer = Color(0xFF5D4037)
val lightError = Color(0xFFBA1A1A)
val lightOnError = Color(0xFFFFFFFF)
val lightErrorContainer = Color(0xFFFFDAD6)
val lightOnErrorContainer = Color(0xFF93000A)
val lightBackground = Color(0xFFFBF8FF)
val lightOnBackground = Color(0xFF1B1B21)
val lightSurface = Color(0xFFFBF8FF)
val lightOnSurface = Color(0xFF1B1B21)
val lightSurfaceVariant = Color(0xFFE3E1EC)
val lightOnSurfaceVariant = Color(0xFF46464F)
val lightOutline = Color(0xFF767680)
val lightOutlineVariant = Color(0xFFC6C5D0)
val lightScrim = Color(0xFF000000)

/**
 * Several dark values reuse light ones. Secondary container equals light on-secondary-container,
 * the error container pair is the light pair swapped, and surface variant equals outline variant.
 */
val darkPrimary = Color(0xFFBAC3FF)
val darkOnPrimary = Color(0xFF222C61)
val darkPrimaryContainer = Color(0xFF3A4379)
val darkOnPrimaryContainer = Color(0xFFDEE0FF)
val darkSecondary = Color(0xFFC3C5DD)
val darkOnSecondary = Color(0xFF2D2F42)
val darkSecondaryContainer = Color(0xFF434659)
val darkOnSecondaryContainer = Color(0xFFE0E1F9)
val darkTertiary = Color(0xFFE6BAD7)
val darkOnTertiary = Color(0xFF44263D)
val darkTertiaryContainer = Color(0xFF5D3C55)
val darkOnTertiaryContainer = Color(0xFFFFD7F1)
val darkError = Color(0xFFFFB4AB)
val darkOnError = Color(0xFF690005)
val darkErrorContainer = Color(0xFF93000A)
val darkOnErrorContainer = Color(0xFFFFDAD6)
val darkBackground = Color(0xFF121318)
val darkOnBackground = Color(0xFFE4E1E9)
val darkSurface = Color(0xFF121318)
val darkOnSurface = Color(0xFFE4E1E9)
val darkSurfaceVariant = Color(0xFF46464F)
val darkOnSurfaceVariant = Color(0xFFC7C5D0)
val darkOutline = Color(0xFF90909A)
val darkOutlineVariant = Color(0xFF46464F)
val darkScrim = Color(0xFF000000)
