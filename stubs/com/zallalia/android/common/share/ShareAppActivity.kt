// Stands in for the renamed private framework's share page (route zshareapk).
package com.zallalia.android.common.share

import android.app.Activity
import android.content.Intent
import android.os.Bundle

/**
 * The share page: hands the app's name and package to the system share sheet, then closes.
 */
class ShareAppActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val send = Intent(Intent.ACTION_SEND)
            .setType("text/plain")
            .putExtra(Intent.EXTRA_SUBJECT, applicationInfo.loadLabel(packageManager).toString())
            .putExtra(Intent.EXTRA_TEXT, "${applicationInfo.loadLabel(packageManager)} ($packageName)")
        startActivity(Intent.createChooser(send, null))
        finish()
    }
}
