/*
 * Both extension checks accept every input, returning true for any date or year.
 */
package unnamed

import androidx.compose.material3.SelectableDates

fun SelectableDates.isSelectableDate(utcTimeMillis: Long): Boolean {
    return true
}

fun SelectableDates.isSelectableYear(year: Int): Boolean {
    return true
}
