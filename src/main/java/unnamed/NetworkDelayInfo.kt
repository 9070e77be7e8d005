/*
 * Mutable holder for three text-and-color pairs, each starting with the same placeholder text and
 * color.
 */
package unnamed

import androidx.compose.ui.graphics.Color

class NetworkDelayInfo {
    var firstText: String = "— —"
    var firstColor: Color = Color(0xFFF7FAFF)
    var secondText: String = "— —"
    var secondColor: Color = Color(0xFFF7FAFF)
    var thirdText: String = "— —"
    var thirdColor: Color = Color(0xFFF7FAFF)
}
