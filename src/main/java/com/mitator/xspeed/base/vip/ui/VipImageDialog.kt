/*
 * Shows a dialog built around one image, taken either from the image string or from a local
 * resource, with optional positive and negative text buttons. initEvent wires every click to the
 * inherited onClickBottomListener, and each handler dismisses the dialog before it calls the
 * listener. refreshView picks how the image is loaded from which sources are present. show skips
 * displaying the dialog when neither source exists and reports onRetry straight away instead.
 */
package com.mitator.xspeed.base.vip.ui

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.zallalia.android.lib.ui.dialog.CommonDialog
import com.mitator.xspeed.base.vip.R
import unnamed.ImageLoader

class VipImageDialog(
    context: Context?,
    private val image: String,
    private val picLocalResID: Int,
    private val positiveButton: String = "",
    private val negativeButton: String = ""
) : CommonDialog(context) {

    override fun getLayoutID(): Int {
        return R.layout.vip_dialog_layout
    }

    override fun initEvent() {
        // With neither label set, the action row is hidden and the image itself becomes the tap
        // target, reporting onRetry just as a positive tap would.
        if (TextUtils.isEmpty(positiveButton) && TextUtils.isEmpty(negativeButton)) {
            findViewById<View>(R.id.vip_action_layout)?.visibility = View.GONE
            findViewById<View>(R.id.vip_image)?.setOnClickListener {
                dismiss()
                onClickBottomListener?.onRetry()
            }
        } else {
            findViewById<View>(R.id.vip_action_layout)?.visibility = View.VISIBLE
            val positive = findViewById<TextView>(R.id.vip_action_positive)
            // Each button appears only when its label is non-empty, so passing just one label
            // gives a one-button layout.
            if (!TextUtils.isEmpty(positiveButton)) {
                positive.text = positiveButton
                positive.visibility = View.VISIBLE
                positive.setOnClickListener {
                    dismiss()
                    onClickBottomListener?.onRetry()
                }
            } else {
                positive.visibility = View.GONE
            }
            val negative = findViewById<TextView>(R.id.vip_action_negative)
            // The negative button reports onConfirm, while the positive button and the bare image
            // report onRetry.
            if (!TextUtils.isEmpty(negativeButton)) {
                negative.text = negativeButton
                negative.visibility = View.VISIBLE
                negative.setOnClickListener {
                    dismiss()
                    onClickBottomListener?.onConfirm()
                }
            } else {
                negative.visibility = View.GONE
            }
        }
        // The close icon is wired in both branches and reports onCancel.
        findViewById<ImageView>(R.id.ad_close).setOnClickListener {
            dismiss()
            onClickBottomListener?.onCancel()
        }
    }

    override fun initView() {
        setShouldCanceled(true)
    }

    override fun refreshView() {
        super.refreshView()
        val imageView = findViewById<ImageView>(R.id.vip_image)
        if (imageView != null) {
            // Example: an empty image with resource ID 5 loads that resource directly. A non-empty
            // image with ID 5 passes 5 twice as the defaults. A non-empty image with ID 0 loads
            // without any default.
            if (TextUtils.isEmpty(image)) {
                ImageLoader.loadLocalImage(imageView, picLocalResID)
            } else {
                if (picLocalResID > 0) {
                    ImageLoader.loadImageWithDefault(imageView, image, picLocalResID, picLocalResID)
                } else {
                    ImageLoader.loadImage(imageView, image)
                }
            }
        }
    }

    override fun show() {
        // This uses the same test that refreshView would face with nothing to load, so the
        // listener hears back even though no dialog appears.
        if (TextUtils.isEmpty(image) && picLocalResID <= 0) {
            // 没有可展示的图片，直接回调
            onClickBottomListener?.onRetry()
        } else {
            super.show()
        }
    }
}
