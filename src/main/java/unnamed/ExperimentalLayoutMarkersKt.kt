/*
 * Two empty functions whose only content is the ExperimentalLayoutApi opt-in marker.
 */
package unnamed

import androidx.compose.foundation.layout.ExperimentalLayoutApi

@ExperimentalLayoutApi
fun firstExperimentalLayoutMarker() {}

@ExperimentalLayoutApi
fun secondExperimentalLayoutMarker() {}
