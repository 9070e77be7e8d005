/*
 * Holds one game entry as a Jackson-bound record whose JSON keys match the property names. Every
 * field has a default, so Kotlin also generates a no-argument constructor for deserialization.
 */
package com.tencent.xriver.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Every property is a mutable var, so Jackson or callers can set fields after construction; JSON
 * keys that are absent leave the empty-string or zero defaults.
 */
data class GamesData (
    @JsonProperty("gameID") var gameID: String = "",
    @JsonProperty("gameName") var gameName: String = "",
    @JsonProperty("type") var type: Int = 0,
    @JsonProperty("packages") var packages: String = "",
    @JsonProperty("iconUrl") var iconUrl: String = "",
    @JsonIgnoreProperties("apkUrl") var apkUrl: String = "",
    @JsonProperty("order") var order: Int = 0,
    @JsonProperty("category") var category: Int = 0,
    @JsonProperty("description") var description: String = "",
    @JsonProperty("area") var area: String = "",
    @JsonProperty("keywords") var keywords: String = "",
    @JsonProperty("version") var version: String = "",
    @JsonProperty("apkSize") var apkSize: Long = 0,
    @JsonProperty("apkMD5") var apkMD5: String = ""
)
