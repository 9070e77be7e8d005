/*
 * Shows a dialog whose image comes from a URL through Glide or from a drawable resource, and lays
 * transparent or tinted click areas over that image. Callers set the image, background, close
 * button, listeners and click blocks with the setters, and refreshView then reads all of them.
 * After the image reaches a non-zero size, addBlockView turns each ClickBlock in mClickBlockList
 * into a child view of the content ConstraintLayout. Each block's position comes from the image's
 * laid-out size, which setSize copies into the block before computeX and computeY are called.
 * Blocks must be added before that layout pass, because the list is read only once per image load.
 */
package com.mitator.xspeed.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import com.zallalia.android.lib.ui.dialog.CommonDialog
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.mitator.xspeed.core.AppResources
import com.mitator.xspeed.router.RouterHelper
import unnamed.DensityUtil

class FullImageDialog (context: Context) : CommonDialog(context) {

    /**
     * Zero means no resource. With a URL it serves as Glide's placeholder and error image; without
     * one it is shown directly.
     */
    private var mDialogImageRes = 0
    /**
     * An empty string means no URL. A URL takes precedence over mDialogImageRes in refreshView.
     */
    private var mDialogImageUrl = ""
    private var mCloseButton: View? = null
    private var mClickContainerView: ConstraintLayout? = null
    private var mCloseClickListener: (() -> Unit)? = null
    private var mImageClickListener: (() -> Unit)? = null
    private var mShowClose = false
    /**
     * Defaults to 0, which as an ARGB colour is fully transparent, so the click blocks are
     * invisible unless a colour is set.
     */
    private var mBlockColor = 0
    @DrawableRes
    private var mDialogBackgroundRes = 0


    override fun getLayoutID(): Int {
        return AppResources.Layouts.dialog_full_image
    }

    /**
     * Looks up the views that refreshView and addBlockView use. A missing id leaves the field
     * null, and every later use goes through ?. and is skipped.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.window
        mImageContentView = findViewById<ImageView>(AppResources.ViewIds.dialog_id_image)
        mCloseButton = findViewById<View>(AppResources.ViewIds.dialog_click_close)
        mClickContainerView =
            findViewById<ConstraintLayout>(AppResources.ViewIds.dialog_layout_content)
    }

    override fun refreshView() {
        super.refreshView()

        // A custom background also makes the window fill the screen with a transparent backdrop,
        // so only the drawable frames the content.
        if (mDialogBackgroundRes != 0) {
            //如果存在 DialogBackgroundRes，讲外层白色盒子去除
            val backgroundView = findViewById<View>(AppResources.ViewIds.dialog_content_layout)
            backgroundView?.setBackgroundResource(mDialogBackgroundRes)
            //修改window高度宽度值
            val window = this.window
            if (window != null) {
                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT)
                window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                // Assigning the attributes back pushes the changed layout parameters to the
                // window.
                window.attributes = window.attributes
                // Lets the window extend past the screen's decor limits, so MATCH_PARENT really
                // covers the whole display.
                window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
            }
        }

        if (mDialogImageUrl.isNotEmpty()) {
            mImageContentView?.apply {
                val options = RequestOptions()
                // The fallback resource is shown while loading and again if the load fails.
                if (mDialogImageRes != 0) {
                    options.placeholder(mDialogImageRes)
                    options.error(mDialogImageRes)
                }
                Glide.with(this.context) //配置上下文
                    .load(mDialogImageUrl) //设置图片路径
                    .centerInside()
                    .apply(options)
                    .listener(object : RequestListener<Drawable> {
                        // Returning false lets Glide do its default failure handling. No blocks
                        // are added on failure, since only onResourceReady registers the layout
                        // listener.
                        override fun onLoadFailed(
                            e: GlideException?,
                            model: Any?,
                            target: Target<Drawable>,
                            isFirstResource: Boolean
                        ): Boolean {
                            return false
                        }

                        // Returning false below lets Glide put the drawable into the ImageView.
                        // The listener registered here then waits for the next layout pass and
                        // adds the blocks once the image has a real size.
                        override fun onResourceReady(
                            resource: Drawable,
                            model: Any,
                            target: Target<Drawable>?,
                            dataSource: DataSource,
                            isFirstResource: Boolean
                        ): Boolean {
                            mImageContentView?.apply {
                                this.viewTreeObserver?.addOnGlobalLayoutListener(
                                    BlockLayoutListener(
                                        this@FullImageDialog
                                    )
                                )
                            }

                            return false
                        }
                    })
                    .into(this)
            }
        } else if (mDialogImageRes != 0) {
            mImageContentView?.apply {
                setImageResource(mDialogImageRes)
                // Same wait as BlockLayoutListener: a layout pass can report a zero size before
                // the image is measured. Removing the listener first means blocks are added once
                // per registration.
                this.viewTreeObserver.addOnGlobalLayoutListener(object :
                    ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        // wait until the image has been laid out with a non-zero size
                        if (mImageContentView?.height != 0
                            && mImageContentView?.width != 0
                        ) {
                            mImageContentView?.viewTreeObserver?.removeOnGlobalLayoutListener(this)

                            addBlockView()
                        }
                    }
                })
            }
        }

        // The lambda reads mImageClickListener only on click, so a listener set after refreshView
        // still takes effect.
        mImageContentView?.setOnClickListener {
            mImageClickListener?.invoke()
        }

        if (mShowClose) {
            mCloseButton?.visibility = View.VISIBLE
        } else {
            mCloseButton?.visibility = View.GONE
        }

        // A custom close listener replaces dismissal: it is invoked and the early return skips
        // dismiss(). Without one, the button just dismisses.
        mCloseButton?.setOnClickListener(View.OnClickListener {
            mCloseClickListener?.apply {
                this.invoke()
                return@OnClickListener
            }
            this.dismiss()
        })
    }

    fun setShowClose(showClose: Boolean) {
        mShowClose = showClose
    }

    fun setCloseClickListener(listener: () -> Unit) {
        mCloseClickListener = listener
    }

    fun setImageClickListener(listener: () -> Unit) {
        mImageClickListener = listener
    }

    /**
     * Overwrites any listener from setImageClickListener, and the other way round, so the last
     * call wins. The dialog is dismissed even when path is empty.
     */
    fun setRouterPath(path: String) {
        mImageClickListener = {
            this@FullImageDialog.dismiss()
            if (path.isNotEmpty()) {
                RouterHelper.openFinalURL(path)
            }
        }
    }

    fun setDialogImageRes(res: Int) {
        mDialogImageRes = res
    }

    fun setDialogImageUrl(url: String) {
        mDialogImageUrl = url
    }

    fun setBlockColor(color: Int) {
        this.mBlockColor = color
    }

    fun setBackgroundRes(@DrawableRes res: Int) {
        mDialogBackgroundRes = res
    }

    /**
     * Gives the blocks a non-zero colour so their bounds can be seen.
     */
    fun setBlockForTest() {
        this.setBlockColor(Color.parseColor("#67F47690"))
    }

    /**
     * Width, height and bottomMargin are passed through DensityUtil.dip2px, but percentX is stored
     * unchanged as a fraction of the free horizontal space.
     */
    fun addClickBlockRelativeBottom(width: Int, height: Int, percentX: Float, bottomMargin: Int, clickListener: () -> Unit){
        mClickBlockList.add(BottomClickBlock().apply {
            setBlockWidth(DensityUtil.dip2px(context, width.toFloat()))
            setBlockHeight(DensityUtil.dip2px(context, height.toFloat()))
            setPercentX(percentX)
            setBottomMargin(DensityUtil.dip2px(context, bottomMargin.toFloat()))
            setClickListener(clickListener)
        })
    }

    fun addClickBlockWithPercentLocation(
        width: Int,
        height: Int,
        percentX: Float,
        percentY: Float,
        clickListener: () -> Unit
    ) {
        mClickBlockList.add(PercentClickBlock()
            .apply {
                setBlockWidth(DensityUtil.dip2px(context, width.toFloat()))
                setBlockHeight(DensityUtil.dip2px(context, height.toFloat()))
                setPercentX(percentX)
                setPercentY(percentY)
                setClickListener(clickListener)
            })
    }

    /**
     * Filled by the addClickBlock methods and read by addBlockView. Blocks are never removed, so a
     * second addBlockView call adds every block again.
     */
    private val mClickBlockList by lazy { ArrayList<ClickBlock>() }

    /**
     * Internal so BlockLayoutListener can read its size and observer.
     */
    internal var mImageContentView: ImageView? = null

    internal fun addBlockView() {
        for (block in mClickBlockList) {
            // Copies the image's laid-out size into the block as its reference size, or 0 if the
            // view is missing. The compute methods below depend on it.
            block.setSize(mImageContentView?.width?:0, mImageContentView?.height?:0)
            val view = View(context)
            val params = ConstraintLayout.LayoutParams(block.computeWidth(), block.computeHeight())
            // The coordinates are offsets within the image's size, applied to a view added to the
            // content container.
            view.x = block.computeX()
            view.y = block.computeY()
            view.layoutParams = params
            view.setBackgroundColor(mBlockColor)
            view.setOnClickListener {
                block.getClickListener()?.invoke()
            }
            mClickContainerView?.addView(view)
        }
    }

    /**
     * The private blockWidth and blockHeight hold the reference (image) size set by setSize, and
     * getWidth and getHeight return that size. Subclasses keep the block's own size in separate
     * private fields with the same names.
     */
    abstract class ClickBlock {
        private var blockWidth = 0
        private var blockHeight = 0
        private var clickListener: (() -> Unit)? = null

        protected fun getWidth(): Int {
            return blockWidth
        }

        protected fun getHeight(): Int {
            return blockHeight
        }

        protected fun setWidth(width: Int) {
            blockWidth = width
        }

        protected fun setHeight(height: Int) {
            blockHeight = height
        }

        fun setSize(width: Int, height: Int) {
            this.blockWidth = width
            blockHeight = height
        }

        abstract fun computeWidth(): Int
        abstract fun computeHeight(): Int
        abstract fun computeX(): Float
        abstract fun computeY(): Float

        fun getClickListener(): (() -> Unit)? {
            return this.clickListener
        }

        fun setClickListener(clickListener: (() -> Unit)?) {
            this.clickListener = clickListener
        }
    }

    /**
     * Keeps its own block size, which is separate from the base fields, and anchors the block to
     * the bottom edge.
     */
    inner class BottomClickBlock : ClickBlock() {
        private var bottomMargin = 0
        private var blockWidth = 0
        private var blockHeight = 0
        private var percentX = 0.0f

        override fun computeWidth(): Int {
            return blockWidth
        }

        override fun computeHeight(): Int {
            return blockHeight
        }

        /**
         * Places the block within the free width. For an image 1000 wide, a block 200 wide and
         * percentX 0.5, x = (1000 - 200) * 0.5 = 400, which centres it. A block wider than the
         * image gives a negative x.
         */
        override fun computeX(): Float {
            return (getWidth() - computeWidth()) * percentX
        }

        /**
         * For an image 800 high, a block 100 high and bottomMargin 50, y = 800 - 100 - 50 = 650,
         * so the block's bottom sits 50 above the image's bottom.
         */
        override fun computeY(): Float {
            return (getHeight() - computeHeight() - bottomMargin).toFloat()
        }

        fun getBlockWidth(): Int {
            return blockWidth
        }

        fun getBlockHeight(): Int {
            return blockHeight
        }

        fun getPercentX(): Float {
            return percentX
        }

        fun getBottomMargin(): Int {
            return bottomMargin
        }

        fun setBlockWidth(width: Int) {
            this.blockWidth = width
        }

        fun setBlockHeight(height: Int) {
            this.blockHeight = height
        }

        fun setPercentX(percentX: Float) {
            this.percentX = percentX
        }

        fun setBottomMargin(margin: Int) {
            this.bottomMargin = margin
        }
    }

    /**
     * Places the block by fractions of the free space on both axes, where 0 is flush with the top
     * or left edge and 1 is flush with the bottom or right edge.
     */
    inner class PercentClickBlock :
        ClickBlock() {
        private var blockWidth = 0
        private var blockHeight = 0
        private var percentX = 0.0f
        private var percentY = 0.0f

        override fun computeWidth(): Int {
            return blockWidth
        }

        override fun computeHeight(): Int {
            return blockHeight
        }

        override fun computeX(): Float {
            return (getWidth() - computeWidth()) * percentX
        }

        /**
         * For an image 800 high, a block 100 high and percentY 0.25, y = (800 - 100) * 0.25 = 175.
         */
        override fun computeY(): Float {
            return (getHeight() - computeHeight()) * percentY
        }

        fun getBlockWidth(): Int {
            return blockWidth
        }

        fun getBlockHeight(): Int {
            return blockHeight
        }

        fun getPercentX(): Float {
            return percentX
        }

        fun getPercentY(): Float {
            return percentY
        }

        fun setBlockWidth(width: Int) {
            this.blockWidth = width
        }

        fun setBlockHeight(height: Int) {
            this.blockHeight = height
        }

        fun setPercentX(percentX: Float) {
            this.percentX = percentX
        }

        fun setPercentY(percentY: Float) {
            this.percentY = percentY
        }
    }

}
