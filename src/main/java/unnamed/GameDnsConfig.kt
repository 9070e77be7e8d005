/*
 * Immutable per-game record holding its identity, an icon by URL or drawable resource, domain
 * pairs and a default flag.
 */
package unnamed

import androidx.annotation.DrawableRes

data class GameDnsConfig(
    val gameId: String,
    val gameName: String,
    val iconUrl: String,
    @DrawableRes val iconRes: Int = 0,
    val domains: List<Pair<String, String>>,
    val isDefault: Boolean = false,
)
