/*
 * A key function that maps every item to null.
 */
package com.mitator.xspeed.base.game.diagnose.compose

val DefaultItemKey: (Any?) -> Any? = { null }
