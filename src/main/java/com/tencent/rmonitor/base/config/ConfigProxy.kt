/*
 * Holds a single shared, reassignable ConfigCenter that callers read and may replace.
 */
package com.tencent.rmonitor.base.config

object ConfigProxy {
    var config: ConfigCenter = ConfigCenter()
}
