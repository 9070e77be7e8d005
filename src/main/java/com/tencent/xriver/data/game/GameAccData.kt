/*
 * Holds one game's state code and download progress; Jackson maps each property to the JSON key
 * named in its annotation.
 */
package com.tencent.xriver.data.game

import com.fasterxml.jackson.annotation.JsonProperty

data class GameAccData(
    @JsonProperty("gameID")
    val gameId: String,

    @JsonProperty("gameState")
    var gameState: Int,

    @JsonProperty("downProgress")
    var downProgress: Int,
)
