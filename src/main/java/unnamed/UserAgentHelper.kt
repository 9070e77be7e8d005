package unnamed

import com.mitator.xspeed.core.MnaContext

/**
 * The last part of the user agent tag of a login ("…-android-2011-<suffix>"): the app's channel,
 * or its version code when the build names no channel.
 */
class UserAgentHelper private constructor() {

    companion object {
        @JvmField
        val helper = UserAgentHelper()
    }

    fun getAgentSuffix(): String {
        return MnaContext.getChannel().ifEmpty { MnaContext.getVersionCode().toString() }
    }
}
