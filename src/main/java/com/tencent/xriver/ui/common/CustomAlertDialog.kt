/*
 * Builds a confirmation dialog from a message and up to two labelled buttons on the confirm_dialog
 * layout. The Builder only records values through chained setters. Its create() inflates the
 * layout, fills in each non-empty text, and wires each button that has a listener so it reports
 * its button code and then dismisses. It also makes the back key dismiss the dialog and report a
 * negative click.
 */
package com.tencent.xriver.ui.common

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.tencent.bugly.crashreport.BuglyLog
import com.tencent.xriver.R

class CustomAlertDialog(context: Context, themeStyle: Int) : Dialog(context, themeStyle) {

  companion object

  /**
   * Each setter overwrites the earlier value and returns the same builder, so calls can be chained
   * and the last call wins.
   */
  class Builder(private val context: Context) {
    private var message: String? = null

    private var positiveText: String? = null
    private var positiveListener: DialogInterface.OnClickListener? = null
    private var negativeText: String? = null
    private var negativeListener: DialogInterface.OnClickListener? = null

    /**
     * Set the Dialog message from String
     *
     */
    fun setMessage(message: String): Builder {
      this.message = message
      return this
    }

    fun setPositiveButton(text: String, listener: DialogInterface.OnClickListener): Builder {
      this.positiveText = text
      this.positiveListener = listener
      return this
    }

    fun setPositiveButton(textId: Int, listener: DialogInterface.OnClickListener): Builder {
      // The resource id is resolved at once with the builder's context, so the label is fixed at
      // the time of this call.
      this.positiveText = context.getText(textId) as String
      this.positiveListener = listener
      return this
    }

    fun setNegativeButton(text: String, listener: DialogInterface.OnClickListener): Builder {
      this.negativeText = text
      this.negativeListener = listener
      return this
    }

    fun setNegativeButton(textId: Int, listener: DialogInterface.OnClickListener): Builder {
      this.negativeText = context.getText(textId) as String
      this.negativeListener = listener
      return this
    }

    fun create(): CustomAlertDialog {
      val dialog = CustomAlertDialog(context, R.style.CustomAlertDialogTheme)
      val mInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
      val layout = mInflater.inflate(R.layout.confirm_dialog, null)
      dialog.addContentView(layout, ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
      // set the message
      if (!TextUtils.isEmpty(message)) {
        val msgTV = layout.findViewById<TextView>(R.id.tvDialogMsg)
        msgTV?.text = message
      }
      // set the positive button
      if (!TextUtils.isEmpty(positiveText)) {
        val positiveBtn = layout.findViewById<TextView>(R.id.btnOK)
        positiveBtn?.text = positiveText
        // A label without a listener only changes the text; this code attaches no click handler to
        // it.
        if (positiveListener != null) {
          positiveBtn.setOnClickListener(View.OnClickListener {
            // The listener is called first, and the dialog is dismissed after it returns.
            positiveListener?.onClick(dialog, DialogInterface.BUTTON_POSITIVE)
            dialog.dismiss()
          })
        }
      }

      // set the negative button
      if (!TextUtils.isEmpty(negativeText)) {
        val negativeBtn = layout.findViewById<TextView>(R.id.btnCancel)
        negativeBtn?.text = negativeText
        if (negativeListener != null) {
          negativeBtn.setOnClickListener(View.OnClickListener {
            negativeListener?.onClick(dialog, DialogInterface.BUTTON_NEGATIVE)
            dialog.dismiss()
          })
        }
      }

      dialog.setContentView(layout)
      // Touches outside the dialog do not cancel it.
      dialog.setCanceledOnTouchOutside(false)
      dialog.setOnKeyListener(object : DialogInterface.OnKeyListener {
        override fun onKey(di: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
          BuglyLog.i("CustomAlertDialog", "dialog keyCode:$keyCode, event:$event")
          when (keyCode) {
            // Back dismisses first and then reports a negative click, the reverse of the button
            // order. This happens even when no negative label was set, and returning true consumes
            // the key.
            KeyEvent.KEYCODE_BACK -> {
              dialog.dismiss()
              this@Builder.negativeListener?.onClick(dialog, DialogInterface.BUTTON_NEGATIVE)
              return true
            }
            else -> return false
          }
        }
      })

      return dialog
    }
  }
}
