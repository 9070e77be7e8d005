/*
 * Hosts a tab row with game, mainland media and international media tabs above one shared
 * container, and switches the visible child fragment while restyling each tab's label, icon and
 * indicator. initView binds the views, registers all three children in one call and wires the
 * clicks. initData applies the stored type through selectType, which needs the views that initView
 * binds. The string type keys tie the helper lookups together: each when maps one key to its
 * fragment, label, icon, indicator or layout. Two LiveData observers link the tabs to outside
 * state: a game switch forces the game tab, and the acceleration state drives the blinking
 * lightning icons.
 */
package com.mitator.xspeed.base.tab.acc

import android.graphics.Color
import android.graphics.Typeface
import android.text.TextUtils
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.compose.ui.platform.ComposeView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import com.zallalia.android.framework.router.RouterAction
import com.zallalia.android.framework.ui.BaseFragment
import com.mitator.xspeed.acc.AccSwitchViewModel
import com.mitator.xspeed.base.acc.entity.AccStatusViewModel
import com.mitator.xspeed.base.acc.manager.AccStatusManager
import com.mitator.xspeed.base.acc.manager.AccelerateManager
import com.mitator.xspeed.base.email.announcement.AnnouncementHelper
import com.mitator.xspeed.base.ext.view.NewMarqueeTextView
import com.mitator.xspeed.base.intlmedia.IntlMediaFragment
import com.mitator.xspeed.base.tab.acc.game.AccGameFragment
import com.mitator.xspeed.core.MnaContext
import com.mitator.xspeed.router.RouterHelper
import com.mitator.xspeed.view.RoundRectOutlineProvider
import unnamed.KeyValueStore
import unnamed.ReportSender
import java.util.Locale

class AccelerateFragment : BaseFragment()  {

    companion object {
        /**
         * These are the tab keys. Every lookup helper below switches on them, and any other string
         * falls to an else branch.
         */
        private const val TYPE_ACC_GAME = "type_acc_game"
        private const val TYPE_ACC_MEDIA = "type_acc_media"
        private const val TYPE_ACC_INTL_MEDIA = "type_acc_intl_media"
    }

    /**
     * Starts on the game tab. selectType overwrites it before switching fragments, even when the
     * key is unknown.
     */
    private var mCurrentSelectType = TYPE_ACC_GAME
    private var mGameLayout: FrameLayout? = null
    private var mGameTextView: TextView? = null
    private var mGameImageView: ImageView? = null
    private var mGameIndicator: View? = null
    private var mMediaLayout: FrameLayout? = null
    private var mMediaTextView: TextView? = null
    private var mMediaImageView: ImageView? = null
    private var mMediaIndicator: View? = null
    private var mIntlMediaLayout: FrameLayout? = null
    private var mIntlMediaTextView: TextView? = null
    private var mIntlMediaImageView: ImageView? = null
    private var mIntlMediaIndicator: View? = null

    private var mMediaBackgroundView: View? = null
    private var mFragmentContainer: FrameLayout? = null

    private var mGameLightningImageView: ImageView? = null
    private var mMediaLightningImageView: ImageView? = null
    private var mIntlMediaLightningImageView: ImageView? = null

    private var mMarqueeCl: ConstraintLayout? = null
    private var mMarqueeContent: NewMarqueeTextView? = null
    private var mMarqueeClose: ImageView? = null

    /**
     * Each child is created on first access. loadMultipleRootFragment touches all three in
     * initView, so the getters later return those same registered instances.
     */
    private val accGameFragment by lazy {
        AccGameFragment()
    }

    private val accMediaFragment by lazy {
        AccMediaFragment()
    }

    private val accIntlMediaFragment by lazy {
        IntlMediaFragment()
    }

    /**
     * An unknown key yields null, and in that case selectType leaves the shown child unchanged.
     */
    private fun getAccFragmentByType(type: String): BaseFragment? {
        return when (type) {
            TYPE_ACC_MEDIA -> getMAccMediaFragment()
            TYPE_ACC_GAME -> getMAccGameFragment()
            TYPE_ACC_INTL_MEDIA -> getMAccIntlMediaFragment()
            else -> null
        }
    }

    /**
     * Like the other view lookups below, this returns null for an unknown key or before initView
     * has bound the fields. Callers absorb that with safe calls.
     */
    private fun getAccTypeTextViewByType(type: String): TextView? {
        return when (type) {
            TYPE_ACC_MEDIA -> mMediaTextView
            TYPE_ACC_GAME -> mGameTextView
            TYPE_ACC_INTL_MEDIA -> mIntlMediaTextView
            else -> null
        }
    }

    private fun getAccTypeImageViewByType(type: String): ImageView? {
        return when (type) {
            TYPE_ACC_MEDIA -> mMediaImageView
            TYPE_ACC_GAME -> mGameImageView
            TYPE_ACC_INTL_MEDIA -> mIntlMediaImageView
            else -> null
        }
    }

    private fun getAccTypeIndicatorViewByType(type: String): View? {
        return when (type) {
            TYPE_ACC_MEDIA -> mMediaIndicator
            TYPE_ACC_GAME -> mGameIndicator
            TYPE_ACC_INTL_MEDIA -> mIntlMediaIndicator
            else -> null
        }
    }

    private fun getAccTypeLayoutViewByType(type: String): FrameLayout? {
        return when (type) {
            TYPE_ACC_MEDIA -> mMediaLayout
            TYPE_ACC_GAME -> mGameLayout
            TYPE_ACC_INTL_MEDIA -> mIntlMediaLayout
            else -> null
        }
    }

    // 根据类型获取对应位置
    private fun getAccTypePositionByType(type: String): Int {
        return when (type) {
            TYPE_ACC_GAME -> 0
            TYPE_ACC_MEDIA -> 1
            TYPE_ACC_INTL_MEDIA -> 2
            else -> 0
        }
    }

    /**
     * The getters return BaseFragment so the three children can be handled alike. Click and
     * observer code casts back with as? to reach the type-specific methods.
     */
    private fun getMAccGameFragment(): BaseFragment {
        return accGameFragment
    }

    private fun getMAccMediaFragment(): BaseFragment {
        return accMediaFragment
    }

    private fun getMAccIntlMediaFragment(): BaseFragment {
        return accIntlMediaFragment
    }


    override fun getLayoutID(): Int {
        return R.layout.fragment_accelerate
    }

    override fun initData() {
        super.initData()
        // This runs before the flag check so that, when the media tabs are hidden, the game
        // indicator that selectType just showed is hidden again.
        selectType(mCurrentSelectType)

        // The flag is stored as a string and defaults to "1". Only the exact value "1" shows the
        // two media tabs; any other value, such as "0", hides them.
        if (KeyValueStore.getString("showVideoSpeed", "1") == "1") {
            mMediaLayout?.isVisible = true
            mIntlMediaLayout?.isVisible = true
            mGameIndicator?.isVisible = true
        } else {
            mMediaLayout?.isVisible = false
            mIntlMediaLayout?.isVisible = false
            mGameIndicator?.isVisible = false
        }
    }

    override fun initView(view: View) {
        super.initView(view)
        mGameLayout = view.findViewById(R.id.layout_tab_game)
        mGameTextView = view.findViewById(R.id.text_tab_game)
        mGameImageView = view.findViewById(R.id.image_tab_game)
        mGameIndicator = view.findViewById(R.id.id_tab_gameIndicator)

        mMediaLayout = view.findViewById(R.id.layout_tab_media)
        mMediaTextView = view.findViewById(R.id.text_tab_media)
        mMediaImageView = view.findViewById(R.id.image_tab_media)
        mMediaIndicator = view.findViewById(R.id.id_tab_mediaIndicator)

        mIntlMediaLayout = view.findViewById(R.id.layout_tab_intl_media)
        mIntlMediaTextView = view.findViewById(R.id.text_tab_intl_media)
        mIntlMediaImageView = view.findViewById(R.id.image_tab_intl_media)
        mIntlMediaIndicator = view.findViewById(R.id.id_tab_intl_mediaIndicator)

        mMediaBackgroundView = view.findViewById(R.id.id_mediaBackground)
        mGameLightningImageView = view.findViewById(R.id.image_lightning)
        mMediaLightningImageView = view.findViewById(R.id.image_lightning_media)
        mIntlMediaLightningImageView = view.findViewById(R.id.image_lightning_intl_media)
        mFragmentContainer = view.findViewById(R.id.fragment_acc)

        val composeView = view.findViewById<ComposeView>(R.id.id_compose)
        handleComposeView(composeView)

        // Rounds the indicator corners with radius 1.5f and clips each indicator to that outline.
        listOf(mGameIndicator, mMediaIndicator, mIntlMediaIndicator).forEach { indicator ->
            indicator?.apply {
                outlineProvider = RoundRectOutlineProvider(1.5f)
                clipToOutline = true
            }
        }

        mGameLayout?.setOnClickListener {
            selectType(TYPE_ACC_GAME)
            ReportSender.reportMessage("game_acc_tab", "-1000")
        }

        mMediaLayout?.setOnClickListener {
            selectType(TYPE_ACC_MEDIA)
            (getMAccMediaFragment() as? AccMediaFragment)?.apply {
                notifyPageShown()
            }
            ReportSender.reportMessage("media_acc_tab", "-1000")
        }

        mIntlMediaLayout?.setOnClickListener {
            selectType(TYPE_ACC_INTL_MEDIA)
            ReportSender.reportMessage("intl_media_acc_tab", "-1000")
        }

        // Registers all three children in the fragment_acc container. From then on, selectType
        // only changes which one is shown, through showHideFragment.
        loadMultipleRootFragment(
            R.id.fragment_acc,
            0,
            accGameFragment,
            accMediaFragment,
            accIntlMediaFragment
        )

        // Every emission forces the game tab first and then hands the value to the game child, so
        // the child reacts only after it has been made visible.
        AccSwitchViewModel.gameSwitchData.observe(viewLifecycleOwner) {
            selectType(TYPE_ACC_GAME)
            (getMAccGameFragment() as? AccGameFragment)?.apply {
                onAccGameSelected(it)
            }
        }


        val debugLogBtn = view.findViewById<android.widget.Button>(R.id.debug_log)
        debugLogBtn?.let{
            // The button is shown only when MnaContext.isOfficial is true. Otherwise it is hidden
            // and gets no click listener.
            if (MnaContext.isOfficial) {
                it.isVisible = true
                it.setOnClickListener {
                    RouterAction.q("query")
                }
            } else {
                it.isVisible = false
            }
        }

        //email入口
        val emailEntrance = view.findViewById<ImageView>(R.id.email_entrance)
        emailEntrance?.let{
            it.setOnClickListener {
                RouterHelper.openPageByRouter("email")
                ReportSender.reportMessage("MESSAGE_BUTTON", "-1000")
            }
        }
        initAnnouncementView(view)
        handleLightningStatus()

        // The value defaults to false, so the dialog opens only when the flag has been stored as
        // true.
        val isVpnGrantCanNotClickShow = KeyValueStore.getBoolean("vpn_grant_can_not_click_show",false)
        if (isVpnGrantCanNotClickShow) {
            AccelerateManager.showVpnGrantCanNotClickDialog()
        }
    }

    /**
     * The casts are non-null, so a missing or differently typed marquee view throws here, unlike
     * the safe lookups in initView. The marquee is changed only when the callback delivers a bean
     * with non-empty content; a null bean or empty content leaves it as laid out.
     */
    private fun initAnnouncementView(view: View) {
        mMarqueeCl = view.findViewById<View>(R.id.marquee_cl) as ConstraintLayout
        mMarqueeContent = view.findViewById<View>(R.id.marquee_content) as NewMarqueeTextView
        mMarqueeClose = view.findViewById<View>(R.id.marquee_close) as ImageView

        AnnouncementHelper.getAnnouncementMarqueeBean {
            it?.let { announcementMarqueeBean ->
                if (!TextUtils.isEmpty(announcementMarqueeBean.content)) {
                    updateMarqueeView(announcementMarqueeBean.content, announcementMarqueeBean.action)
                }
            }
        }
    }

    /**
     * Shows the container and starts scrolling before wiring the clicks. Reports join content and
     * action with an underscore, so content "Sale" with action "mall" is sent as "Sale_mall".
     */
    private fun updateMarqueeView(content: String, action: String) {
        mMarqueeCl?.isVisible = true
        mMarqueeContent?.setText(content)
        mMarqueeContent?.startScroll()

        // The text becomes clickable only when an action exists. The close button is wired in
        // either case.
        if (!TextUtils.isEmpty(action)) {
            mMarqueeContent?.setOnClickListener {
                RouterHelper.openPageBothRouterAndHttpUrl(action)
                //这里事件上报 电文跑马灯按钮的点击
                ReportSender.reportMessageButton("gamepage_marquee", "${content}_${action}", "-1000")
            }
        }

        mMarqueeClose?.setOnClickListener {
            // Closing hides only the container; it reappears only if updateMarqueeView runs again.
            mMarqueeCl?.isVisible = false
            //上报跑马灯按钮上的关闭按钮点击事件
            ReportSender.reportMessageButton("gamepage_marquee_close", "${content}_${action}", "-1000")
        }
    }

    /**
     * The fragment's view is the lifecycle owner, so updates stop when its view is destroyed. If
     * isMediaAcc and isIntlMediaAcc are both true, media wins because it is checked first. Any
     * state other than ACC_SUCCESS hides all three icons.
     */
    private fun handleLightningStatus() {
        AccStatusViewModel.instance.getAccState().observe(viewLifecycleOwner) { newState ->
            if (newState == AccStatusManager.AccState.ACC_SUCCESS) {
                if (AccelerateManager.isMediaAcc()) {
                    showLightningIcon(mMediaLightningImageView)
                    hideLightningIcon(mGameLightningImageView)
                    hideLightningIcon(mIntlMediaLightningImageView)
                } else if (AccelerateManager.isIntlMediaAcc()) {
                    showLightningIcon(mIntlMediaLightningImageView)
                    hideLightningIcon(mGameLightningImageView)
                    hideLightningIcon(mMediaLightningImageView)
                } else {
                    // Game is the fallback: a successful state with neither media flag set lights
                    // the game tab's icon.
                    showLightningIcon(mGameLightningImageView)
                    hideLightningIcon(mMediaLightningImageView)
                    hideLightningIcon(mIntlMediaLightningImageView)
                }
            } else {
                hideLightningIcon(mGameLightningImageView)
                hideLightningIcon(mMediaLightningImageView)
                hideLightningIcon(mIntlMediaLightningImageView)
            }
        }
    }

    private fun handleComposeView(view: ComposeView) {
        view.apply {
            setContent {
            }
        }
    }

    /**
     * A fresh animation is loaded on every call, so each ACC_SUCCESS emission restarts the blink,
     * even on an icon that is already showing.
     */
    private fun showLightningIcon(imageView: ImageView?) {
        imageView?.apply {
            isVisible = true
            val blinkAnimation = AnimationUtils.loadAnimation(this@AccelerateFragment.context, R.anim.anim_blink)
            startAnimation(blinkAnimation)
        }
    }

    private fun hideLightningIcon(imageView: ImageView?) {
        imageView?.apply {
            // Stops the blink first, so no animation stays attached to the hidden icon; the next
            // show loads a new one.
            clearAnimation()
            isVisible = false
        }
    }

    /**
     * Resets all three tabs to the unselected style, then styles only the chosen one, so exactly
     * one tab looks selected for a known key. An unknown key leaves all three unselected, keeps
     * the current child and hides the media background.
     */
    private fun selectType(type: String) {
        listOf(TYPE_ACC_GAME, TYPE_ACC_MEDIA, TYPE_ACC_INTL_MEDIA).forEach {
            setupAccTypeUnselected(
                getAccTypeTextViewByType(it),
                getAccTypeImageViewByType(it),
                getAccTypeIndicatorViewByType(it)
            )
        }

        mCurrentSelectType = type
        getAccFragmentByType(type)?.let {
            showHideFragment(it)
        }

        setupAccTypeSelected(
            getAccTypeTextViewByType(type),
            getAccTypeImageViewByType(type),
            getAccTypeIndicatorViewByType(type)
        )

        // The shared background is shown for both media tabs and hidden for the game tab.
        when (type) {
            TYPE_ACC_MEDIA, TYPE_ACC_INTL_MEDIA -> mMediaBackgroundView?.isVisible = true
            else -> mMediaBackgroundView?.isVisible = false
        }
    }

    /**
     * Only the label texts are reloaded from resources. Their color, size and weight from the
     * selection styling stay as they were.
     */
    override fun onLocaleChanged(lastLocale: Locale, toLanguageTag: Locale) {
        mGameTextView?.setText(MnaContext.getStringById(R.string.acc_game))
        mMediaTextView?.setText(MnaContext.getStringById(R.string.acc_mainland_media))
        mIntlMediaTextView?.setText(MnaContext.getStringById(R.string.acc_intl_media))
    }

    private fun setupAccTypeSelected(
        nameTextView: TextView?,
        imageView: ImageView?,
        indicator: View?
    ) {
        nameTextView?.apply {
            setTextColor(Color.parseColor("#FFFFFF"))
            // The selected label is 18f and bold, against 16f and normal weight when unselected.
            textSize = 18f
            typeface = Typeface.DEFAULT_BOLD
        }
        imageView?.isVisible = true
        indicator?.isVisible = true
    }

    private fun setupAccTypeUnselected(
        nameTextView: TextView?,
        imageView: ImageView?,
        indicator: View?
    ) {
        nameTextView?.apply {
            setTextColor(Color.parseColor("#B3FFFFFF"))
            textSize = 16f
            typeface = Typeface.DEFAULT
        }
        // INVISIBLE keeps the view's space, unlike the isVisible = false used elsewhere, which
        // removes it. The tab row therefore keeps its size as the selection moves.
        imageView?.visibility = View.INVISIBLE
        indicator?.visibility = View.INVISIBLE
    }
}
