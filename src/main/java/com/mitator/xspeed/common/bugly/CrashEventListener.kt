package com.mitator.xspeed.common.bugly

import unnamed.ReportStrategy

/**
 * The app's listener of crash report uploads, handed to the crash reporter as its ReportStrategy.
 */
interface CrashEventListener : ReportStrategy
