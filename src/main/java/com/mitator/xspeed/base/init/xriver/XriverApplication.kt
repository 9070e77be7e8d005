/*
 * Hooks the app's application start-up so it runs the Xriver initialisation sequence.
 */
package com.mitator.xspeed.base.init.xriver

import com.mitator.xspeed.base.init.Application

class XriverApplication : Application() {
    override fun initApplication(application: Application) {
        XriverApplicationInit.init(application)
    }
}
