/*
 * Shows a message with OK and Cancel buttons from the confirm_dialog layout and passes each click
 * to a callback before closing.
 */
package com.tencent.xriver.ui.common

import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.view.Window
import android.widget.TextView

import com.tencent.xriver.R

class CustomConfirmDialog protected constructor(context: Context) : AlertDialog(context) {
    private var message: String? = null
    /**
     * The callback is lateinit, so a button click before it is assigned only dismisses the dialog.
     */
    lateinit var callback: ConfirmCallback
        private set

    interface ConfirmCallback {
        fun onConfirm()

        fun onCancel()
    }

    protected override fun onCreate(savedInstanceState: Bundle?) {
        // A window feature must be requested before any content is added, so this call comes
        // before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.confirm_dialog)
        val tvMsg = findViewById<TextView>(R.id.tvDialogMsg)
        tvMsg.setText(message)
        findViewById<TextView>(R.id.btnCancel).setOnClickListener {
            if (::callback.isInitialized) callback.onCancel()
            // The showing check means that a callback which already dismissed the dialog does not
            // cause a second dismiss.
            if (isShowing) {
                dismiss()
            }
        }

        findViewById<TextView>(R.id.btnOK).setOnClickListener {
            if (::callback.isInitialized) callback.onConfirm()
            if (isShowing) {
                dismiss()
            }
        }
    }
}
