/*
 * The streaming services the media code serves; region lookups default to NETFLIX.
 */
package com.mitator.xspeed.base.intlmedia.entity

enum class ServiceType {
    NETFLIX,
    SPOTIFY
}
