/*
 * Action names for score requests; exact matches enable needRealtimePayment.
 */
package com.mitator.xspeed.core.user.api

const val SCORE_ACTION_GET_SELF_INFO = "getSelfInfo"
const val SCORE_ACTION_LOGIN = "speedTest"
