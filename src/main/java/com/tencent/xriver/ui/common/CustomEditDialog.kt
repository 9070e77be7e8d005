/*
 * Asks for a phone number in a dialog built on the edit_dialog layout. Construction inflates the
 * layout and looks up the input, the tip text and both buttons, so the Builder's create() can fill
 * them in right away. The OK button copies the typed number into the Builder and checks it with
 * PhoneNumberStore. It then either reports a positive click and closes, or shows an error tip. Any
 * edit clears the tip, and back reports to the key listener and closes.
 */
package com.tencent.xriver.ui.common

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.widget.EditText
import android.widget.TextView

import com.tencent.bugly.crashreport.BuglyLog
import com.tencent.xriver.R
import com.tencent.xriver.core.PhoneNumberStore
import com.tencent.xriver.utils.ResourceHelper

class CustomEditDialog(context: Context, themeStyle: Int) : Dialog(context, themeStyle) {

    companion object

    private lateinit var _etPhone: EditText  // 手机输入框
    private lateinit var _tvMsg: TextView  // 提示信息
    private lateinit var _btnOk: TextView  // 确认按钮组件
    private lateinit var _btnCancle: TextView  // 取消按钮组件

    /**
     * Running initViews here sets the lateinit views before any Builder code reads them.
     */
    init {
        initViews()
    }

    private fun initViews() {
        setContentView(R.layout.edit_dialog)
        setCanceledOnTouchOutside(false)
        _etPhone = findViewById(R.id.alert_et_phone)
        _tvMsg = findViewById(R.id.tv_dialog_tip)
        _btnOk = findViewById(R.id.btnOK)
        _btnCancle = findViewById(R.id.btnCancel)
    }

    /**
     * 对话框构造者
     */
    class Builder(private val context: Context) {

        private var message: String? = null                 // 提示文字
        var phoneNum: String = ""                           // 电话号码
            private set
        private var okText: String? = null                  // 确认按钮文字
        private var okListener: DialogInterface.OnClickListener? = null        // 确认按钮动作
        private var cancelText: String? = null              // 取消按钮文字
        private var cancelListener: DialogInterface.OnClickListener? = null    // 取消按钮动作
        private var keyListener: DialogInterface.OnClickListener? = null       // 按键动作

        /**
         * 设置电话号码
         */
        fun setPhoneNum(phoneNum: String): Builder {
            this.phoneNum = phoneNum
            return this
        }

        /**
         * 设置确认按钮
         */
        fun setOkButton(text: String, listener: DialogInterface.OnClickListener): Builder {
            this.okText = text
            this.okListener = listener
            return this
        }

        /**
         * 设置取消按钮
         */
        fun setCancelButton(text: String, listener: DialogInterface.OnClickListener): Builder {
            this.cancelText = text
            this.cancelListener = listener
            return this
        }

        /**
         * 设置按键动作
         */
        fun setKeyListener(listener: DialogInterface.OnClickListener): Builder {
            this.keyListener = listener
            return this
        }

        fun create(): CustomEditDialog {
            // 内容区域
            val dialog = CustomEditDialog(context, R.style.CustomAlertDialogTheme)
            // 设置提示信息
            if (!TextUtils.isEmpty(message)) {
                dialog._tvMsg.text = message
            }

            // 设置默认电话号码
            if (!TextUtils.isEmpty(phoneNum)) {
                // The number is set before the text watcher is added, so this prefill does not
                // clear the tip.
                dialog._etPhone.setText(phoneNum)
            }

            // 输入内容变化时清空提示信息
            dialog._etPhone.addTextChangedListener(ClearTextWatcher(dialog))

            // 设置确认按钮
            if (!TextUtils.isEmpty(okText)) {
                dialog._btnOk.text = okText
                if (null != okListener) {
                    dialog._btnOk.setOnClickListener {
                        // The Builder's phoneNum is overwritten with the typed text on every OK
                        // click, valid or not, so its public getter returns the last entered
                        // number.
                        phoneNum  = dialog._etPhone.text.toString()
                        val valid = PhoneNumberStore.getInstance().validate(phoneNum)
                        // With a valid number, the listener runs and the dialog closes. With an
                        // invalid one, the listener is skipped, the tip shows the
                        // invalid_phone_num text, and the dialog stays open for another try.
                        if(valid) {
                            okListener?.onClick(dialog, DialogInterface.BUTTON_POSITIVE)
                        }
                        if (!valid) {
                            dialog._tvMsg.text = ResourceHelper.getText(R.string.invalid_phone_num)
                        } else {
                            dialog.dismiss()
                        }
                    }
                }
            }

            // 设置取消按钮
            if (!TextUtils.isEmpty(cancelText)) {
                dialog._btnCancle.text = cancelText
                if (null != cancelListener) {
                    // Cancel reports a negative click and closes without checking the typed number
                    // or copying it into phoneNum.
                    dialog._btnCancle.setOnClickListener {
                        cancelListener?.onClick(dialog, DialogInterface.BUTTON_NEGATIVE)
                        dialog.dismiss()
                    }
                }
            }

            // 按键
            dialog.setOnKeyListener(object : DialogInterface.OnKeyListener {
                override fun onKey(di: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
                    BuglyLog.i("CustomEditDialog", "dialog keyCode:$keyCode, event:$event")
                    when (keyCode) {
                        KeyEvent.KEYCODE_BACK -> {
                            // Back calls the separate key listener, not the cancel listener,
                            // before dismissing, and returning true consumes the key; other keys
                            // return false.
                            if (null != keyListener) {
                                keyListener!!.onClick(dialog, DialogInterface.BUTTON_NEGATIVE)
                            }
                            dialog.dismiss()
                            return true
                        }
                        else -> return false
                    }
                }
            })

            return dialog
        }

        /**
         * 清空提示信息
         */
        private class ClearTextWatcher internal constructor(private val dialog: CustomEditDialog) : TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // 文字修改，清空提示信息
                dialog._tvMsg.text = ""
            }

            /**
             * Only the change itself matters here, so the before and after callbacks do nothing.
             */
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun afterTextChanged(s: Editable) {

            }
        }
    }
}
