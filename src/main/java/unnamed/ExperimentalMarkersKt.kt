/*
 * Calling any of these four functions is subject to Coil's opt-in requirement for
 * ExperimentalCoilApi.
 */
package unnamed

import coil.annotation.ExperimentalCoilApi

// 仅携带 Coil 实验性注解的空函数
@ExperimentalCoilApi
fun markerOne() {
}

@ExperimentalCoilApi
fun markerTwo() {
}

@ExperimentalCoilApi
fun markerThree() {
}

@ExperimentalCoilApi
fun markerFour() {
}
