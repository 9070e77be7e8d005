// Stands in for the renamed private framework's general error (com.zallalia.android.lib.aaf.tools.AAFException).
package com.zallalia.android.lib.aaf.tools

/** An error with a message. */
class AAFException(message: String?) : Exception(message)
