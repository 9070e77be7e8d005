/*
 * Turns two underscore-separated strings into a list of PingLocation values paired by position.
 * One string holds numeric operator codes and the other holds location names.
 */
package com.mitator.xspeed.base.ping

data class RawAttributions(
    private val rawOperators: String,
    private val rawLocations: String
) {

    /**
     * Codes 0, 1 and 2 always give a resolved location, even with an empty name; for example, (1,
     * "") gives MobileLocation("").
     */
    private fun toAttribution(operator: Int, location: String): PingLocation {
        return when (operator) {
            0 ->
                PingLocation.ResolvedLocation.TelecomLocation(location)
            1 ->
                PingLocation.ResolvedLocation.MobileLocation(location)
            2 ->
                PingLocation.ResolvedLocation.UnicomLocation(location)
            // any other operator: an empty location stays unresolved
            else -> if (location.isNotEmpty()) {
                PingLocation.ResolvedLocation.OtherOperatorLocation(location)
            } else {
                PingLocation.UnknownLocation
            }
        }
    }

    /**
     * Returns null when the counts differ. A non-numeric operator makes toInt throw. Example:
     * "0_9" with "X_" gives [TelecomLocation("X"), UnknownLocation].
     */
    fun toAttributions(): List<PingLocation>? {
        // Splitting an empty string yields one empty element, so "" with "" passes the size check
        // and then fails in toInt.
        val operators = rawOperators.split("_")
        val locations = rawLocations.split("_")
        if (operators.size != locations.size) {
            return null
        }
        val attributions: MutableList<PingLocation> = ArrayList(operators.size)
        for (i in operators.indices) {
            val operator = operators[i].toInt()
            val location = locations[i]
            attributions.add(toAttribution(operator, location))
        }
        return attributions
    }
}
