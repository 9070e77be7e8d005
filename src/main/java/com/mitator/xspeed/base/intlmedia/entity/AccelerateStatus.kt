/*
 * Three acceleration states: idle, connecting and connected.
 */
package com.mitator.xspeed.base.intlmedia.entity

enum class AccelerateStatus {
    IDLE,
    CONNECTING,
    CONNECTED
}
