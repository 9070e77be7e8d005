/*
 * Shows a game's detail page: onCreate reads the app id, scene id, rank and reserve flag from
 * intent extras, wires the back, share and feedback buttons, shows a loading dialog, then asks for
 * the game detail and for gift packs. The detail callback copies the response content into a
 * GameDetailInfo held in mGameDetailInfo and attaches the introduction fragment once. It then
 * fills the toolbar, header, scores, community and cloud entries and the accelerate button from
 * that same object. The gift pack reply fills a RecyclerView through the lazily built mAdapter, or
 * hides the section when nothing qualifies. Share and feedback read mGameDetailInfo, so they act
 * only after the detail request has succeeded.
 */
package com.mitator.xspeed.base.game.detail

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import com.zallalia.android.framework.router.RouterAction
import com.zallalia.android.lib.adapter.CardBaseAdapter
import com.zallalia.android.lib.router.annotation.Module
import com.zallalia.android.lib.ui.dialog.impl.LoadingDialog
import com.mitator.xspeed.acc.AccSwitchHelper
import com.mitator.xspeed.base.acc.manager.AccelerateManager
import com.mitator.xspeed.base.game.detail.api.GameDiscoveryApiHelper
import com.mitator.xspeed.base.game.detail.entity.GameDetailInfo
import com.mitator.xspeed.base.game.detail.ui.AppBarStateChangeListener
import com.mitator.xspeed.core.MnaBaseActivity
import com.mitator.xspeed.core.MnaContext
import com.mitator.xspeed.router.RouterHelper
import com.google.android.material.appbar.AppBarLayout

import unnamed.AccState
import unnamed.BaseResponse
import unnamed.CardItem
import unnamed.DensityUtils
import unnamed.GameDetailResponse
import unnamed.GameDisplayInfo
import unnamed.GameRegionHelper
import unnamed.GiftPackCard
import unnamed.ImageLoader
import unnamed.LogHelper
import unnamed.NumberParser
import unnamed.AppListCallback as ResultCallback
import unnamed.UrlUtils

/**
 * 游戏详情
 */
@Module("game_detail_activity")
class GameDetailInfoActivity : MnaBaseActivity() {

    /**
     * Set to true after the base back handling runs; nothing in this class reads it.
     */
    private var mHasOnBackPress = false
    /**
     * Stays empty when the intent lacks the extra; the gift pack request and its receive button
     * are then skipped, and fetchData falls back to id 0 through parseLong's default.
     */
    private var mAppId = ""
    private var mSceneId = ""
    /**
     * Keeps -1 when the extra is absent; fetchData copies it into GameDetailInfo.score.
     */
    private var mRank = -1
    /**
     * True only when the extra's text is exactly "1"; any other value or a missing extra gives
     * false.
     */
    private var mIsFromReserve: Boolean = false

    private var mCurrentPlayerID = 0L
    /**
     * Loading dialog built on the first startLoading call and reused afterwards; onDestroy
     * dismisses it.
     */
    private var mMaterialDialog: Dialog? = null

    /**
     * The video container and its cover are resized together by updateLayout, which hands both the
     * same params object.
     */
    private var mVideoLayoutContainer: FrameLayout? = null
    private var mVideoLayoutContainerCover: ImageView? = null
    private var mVolumeControl: ImageView? = null
    private var mCloudGameCl: ConstraintLayout? = null
    private var mGameCommunityCl: ConstraintLayout? = null
    private var mGiftPackLayout: ConstraintLayout? = null
    private var mGiftPackList: RecyclerView? = null
    /**
     * Null until fetchData succeeds, so share and feedback clicks do nothing before then.
     */
    private var mGameDetailInfo: GameDetailInfo? = null

    private fun initGiftPack() {

        // Reading mAdapter here builds it on first access, and the build binds it to
        // mGiftPackList, so onCreate must look up the list before calling this method.
        mGiftPackList?.let {
            it.layoutManager = LinearLayoutManager(this)
            it.setHasFixedSize(true)
            it.adapter = mAdapter
            // The list itself takes no touch focus.
            it.isFocusableInTouchMode = false
            (it.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        }

        findViewById<TextView>(R.id.gift_pack_receive_btn)?.let {
            it.setOnClickListener {
                if (!mAppId.isNullOrEmpty()) {
                    // The page address is the release or test prefix from getGiftPackJumpUrlPrefix
                    // with the app id appended directly after its trailing slash.
                    RouterHelper.openWebPage(getGiftPackJumpUrlPrefix() + mAppId)
                }
            }
        }
        if (mAppId.isNullOrEmpty().not()) {
            GameDiscoveryApiHelper.getGiftPackInfo(mAppId) {
                // Only entries whose showStatus is 2 are kept; a null reply yields null here,
                // which hides the section just as an empty result does.
                val giftPacks = it?.filter {
                    it.showStatus == 2
                }
                if (giftPacks.isNullOrEmpty().not()) {
                    mGiftPackLayout?.visibility = View.VISIBLE
                    val giftPackCardList = mutableListOf<GiftPackCard>()
                    // giftPacks cannot be null here because isNullOrEmpty returned false just
                    // above.
                    giftPacks!!.forEach {
                        // Each kept entry becomes one card, with fields copied as written: icon
                        // goes to packTitle, title to packContent and subtitle to packId.
                        giftPackCardList.add(GiftPackCard().apply {
                            packTitle = it.icon
                            packContent = it.title
                            packId = it.subtitle
                        })
                    }
                    updateGiftPackData(giftPackCardList)
                } else {
                    // Nothing qualified, so the whole gift pack block is hidden.
                    mGiftPackLayout?.visibility = View.GONE
                }
            }
        } else {
            mGiftPackLayout?.visibility = View.GONE
        }
    }

    /**
     * Picks the host by MnaContext.isRelease and adds a fixed path that ends in a slash, so
     * callers can append an id with no separator.
     */
    private fun getGiftPackJumpUrlPrefix(): String {
        val prefix = if (MnaContext.isRelease) {
            "https://charge.example"
        } else {
            "https://charge-test.example"
        }
        return "$prefix/tmga_gifts/gift/"
    }

    /**
     * Built lazily on first access; GiftPackCard is its only registered card type, and it starts
     * with an empty list that updateGiftPackData replaces.
     */
    private val mAdapter: CardBaseAdapter by lazy {
        object : CardBaseAdapter(this, ArrayList<CardItem>()) {
            init {
                addItemToAdapter(GiftPackCard::class.java)
            }
        }.apply {
            setHeaderFooterEmpty(true, false)
            // Binding needs mGiftPackList already assigned, which onCreate does before
            // initGiftPack touches this property.
            bindToRecyclerView(mGiftPackList)
        }
    }

    /**
     * Replaces the whole list rather than merging, so a later call drops the earlier cards.
     */
    private fun updateGiftPackData(carList: List<CardItem>) {
        val adapter = mAdapter
        // The swap is posted to the list's message queue so it runs on the UI thread; if
        // mGiftPackList is null the block never runs and the old cards stay.
        mGiftPackList?.post {
            val data = adapter.data
            data.clear()
            data.addAll(carList)
            adapter.notifyDataSetChanged()
        }
        // Runs at once, before the posted swap, so the list never offers load-more paging.
        adapter.setEnableLoadMore(false)
    }

    private fun initVolumeControl() {
    }

    private fun initShare() {
        //分享
        findViewById<ImageView>(R.id.btnShare).let {
            it.setOnClickListener {
                mGameDetailInfo?.let { }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Views are looked up only after the layout is set; every findViewById below depends on
        // it.
        setContentView(R.layout.activity_game_detail_info)

        intent?.let {
            // hasExtra guards the !!; an absent key falls back to "" for the two ids.
            mAppId = if (it.hasExtra("gamediscoveryappid")) {
                it.getStringExtra("gamediscoveryappid")!!
            } else ""
            mSceneId = if (it.hasExtra("gamediscoverysceneid")) {
                it.getStringExtra("gamediscoverysceneid")!!
            } else ""
            mRank = if (it.hasExtra("gamediscoveryrank")) {
                NumberParser.parseInt(it.getStringExtra("gamediscoveryrank"))
            } else -1

            mIsFromReserve = if (it.hasExtra("gamediscoveryisfromreserve")) {
                it.getStringExtra("gamediscoveryisfromreserve") == "1"
            } else false
            LogHelper.logDebug("GameDetailInfoActivity mAppId:$mAppId, mRank:$mRank")
        }

        // These lookups must come before initGiftPack, whose adapter binds to mGiftPackList.
        mGiftPackList = findViewById(R.id.gift_pack_list)
        mGiftPackLayout = findViewById(R.id.gift_pack_layout)
        mVolumeControl = findViewById(R.id.volumeControl)
        mCloudGameCl = findViewById(R.id.cloudGameCl)
        mGameCommunityCl = findViewById(R.id.gameCommunityCl)
        mVideoLayoutContainer = findViewById(R.id.videoLayoutContainer)
        mVideoLayoutContainerCover = findViewById(R.id.videoLayoutContainerCover)

        //返回
        findViewById<ImageView>(R.id.btnBack).let {
            it.setOnClickListener {
                onBack()
            }
        }

        //音量控制
        initVolumeControl()

        initShare()

        //反馈
        findViewById<ImageView>(R.id.btnMore).let {
            it.setOnClickListener {
                feedback()
            }
        }

        // The dialog is shown before fetchData so it stays up until the success or failure
        // callback calls stopLoading.
        startLoading()
        fetchData()
        // Gift packs are requested after the detail request; the two replies arrive independently
        // and update separate views.
        initGiftPack()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onBack() {
        super.onBack()
        // The flag is set after the base class has already handled the back action.
        mHasOnBackPress = true
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onDestroy() {
        // The loading dialog is dismissed before super.onDestroy so it is not left attached to the
        // window being torn down.
        mMaterialDialog?.dismiss()
        super.onDestroy()
    }

    private fun startScreens(gameDetailInfo: GameDetailInfo) {
    }

    private fun startVideo(gameDetailInfo: GameDetailInfo) {
    }

    private fun updateLayout(detailInfo: GameDetailInfo) {
        mVideoLayoutContainer?.let {
            // The container's own params object is changed in place and then reassigned so the new
            // height takes effect.
            val layoutParams = it.layoutParams
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            // There are two sizing modes for the video area. A sortIndex of 1 takes 55%
            // of screen height, so 2400 px gives 1320. Anything else is 16:9 from the width, so
            // 1080 px gives 1080 * 9 / 16 = 607 with integer division. The cover receives the same
            // params, so both get the same size.
            if (detailInfo.sortIndex == 1) {
                layoutParams.height = (MnaContext.screenHeight * 0.55).toInt()
            } else {
                layoutParams.height = MnaContext.screenWidth * 9 / 16
            }
            mVideoLayoutContainer?.layoutParams = layoutParams
            mVideoLayoutContainerCover?.layoutParams = layoutParams
        }
    }

    /**
     * Every optional block follows one rule: it is shown when its source field is non-empty and
     * hidden otherwise, so a repeat call also clears blocks that were filled earlier.
     */
    private fun updateUI(gameDetailInfo: GameDetailInfo) {
        mVideoLayoutContainerCover?.let {
            // fileHash holds the video thumbnail address set in fetchData, or "" when the response
            // has no video.
            ImageLoader.loadImage(it, gameDetailInfo.fileHash)
        }

        //云游戏
        if (!TextUtils.isEmpty(gameDetailInfo.author)) {
            mCloudGameCl?.visibility = View.VISIBLE
            mCloudGameCl?.setOnClickListener {
                val data = HashMap<String, String>()
                val url = UrlUtils.encodeUrlComponent(gameDetailInfo.author)
                data["url"] = url
                //不显示头部
                data["showtitle"] = "0"
                // The new-task flag lets the route start an activity from any context it uses.
                RouterAction.j(
                    RouterAction.d("web", data), Intent.FLAG_ACTIVITY_NEW_TASK
                )
            }
        } else {
            mCloudGameCl?.visibility = View.GONE
        }

        //游戏社区
        if (!TextUtils.isEmpty(gameDetailInfo.packageName)) {
            mGameCommunityCl?.visibility = View.VISIBLE
            findViewById<TextView>(R.id.gameCommunityDesc)?.let {
                it.text = gameDetailInfo.tagline ?: ""
            }
            mGameCommunityCl?.setOnClickListener {
                val data = HashMap<String, String>()
                val url = UrlUtils.encodeUrlComponent(gameDetailInfo.packageName)
                data["url"] = url
                //不显示头部
                data["showtitle"] = "0"
                RouterAction.j(
                    RouterAction.d("web", data), Intent.FLAG_ACTIVITY_NEW_TASK
                )
            }
        } else {
            mGameCommunityCl?.visibility = View.GONE
        }

        findViewById<TextView>(R.id.gameDetailAppName)?.let {
            // developer holds the game name that fetchData copies from gameName.
            it.text = gameDetailInfo.developer
        }
        findViewById<ImageView>(R.id.iconIv)?.let {
            // The icon address is in title; it is drawn with 12 dp corners, and the default head
            // icon serves as both placeholder and error image.
            ImageLoader.loadRoundImage(
                it,
                gameDetailInfo.title,
                DensityUtils.dp2px(this, 12F),
                R.mipmap.default_head_icon,
                R.mipmap.default_head_icon
            )
        }
        val appOnewordSummary = findViewById<TextView>(R.id.appOnewordSummary)
        // region holds the one-line game summary from the response.
        if (!TextUtils.isEmpty(gameDetailInfo.region)) {
            appOnewordSummary?.visibility = View.VISIBLE
            appOnewordSummary?.text = gameDetailInfo.region
        } else {
            appOnewordSummary?.visibility = View.GONE
        }

        val subscribeNums = findViewById<TextView>(R.id.subscribeNums)
        // A positive count shows as "(" + count + suffix + ")", so 1200 becomes "(1200" followed
        // by the suffix string and ")"; zero or a negative count hides it.
        if (gameDetailInfo.downloadCount > 0) {
            subscribeNums?.visibility = View.VISIBLE
            subscribeNums?.text = "(" + gameDetailInfo.downloadCount + resources.getString(R.string.subscriber_suffix) + ")"
        } else {
            subscribeNums?.visibility = View.GONE
        }

        val areaName = findViewById<TextView>(R.id.areaName)
        // isVip is true only when the response's gameType is 1; the region name is looked up from
        // downloadUrl, which fetchData fills with the country value.
        if (gameDetailInfo.isVip) {
            areaName?.visibility = View.VISIBLE
            areaName?.text = GameRegionHelper.getRegionName(
                gameDetailInfo.downloadUrl,
                GameRegionHelper.getRegionNameMap(),
                true,
                "",
                false
            )
        } else {
            areaName?.visibility = View.GONE
        }

        updateScore(gameDetailInfo)

        updateAccUI(gameDetailInfo)
    }

    private fun updateAccUI(gameDetailInfo: GameDetailInfo) {
        // The accelerate block is always shown once the detail has loaded; its click passes the
        // same info object to doClick.
        findViewById<ConstraintLayout>(R.id.accCl)?.let {
            it.visibility = View.VISIBLE
            it.setOnClickListener {
                doClick(gameDetailInfo)
            }
        }
    }

    private fun doClick(gameDetailInfo: GameDetailInfo) {
        // Hands the switch helper the game as a GameDisplayInfo, the current acceleration state,
        // and the id of the app currently being accelerated, which may be null.
        AccSwitchHelper.doAccGameSwitch(
            this, GameDisplayInfo().apply {
                packageName = gameDetailInfo.summary
                appName = gameDetailInfo.developer
                downloadUrl = gameDetailInfo.key
                country = gameDetailInfo.downloadUrl
                fileMd5 = gameDetailInfo.icon
                downloadBackUrl = gameDetailInfo.version
                gameType = gameDetailInfo.sortIndex
                iconUrl = gameDetailInfo.title
                versionCode = gameDetailInfo.playTime
                // fileSize holds the numeric app id from the response, so toString gives its
                // decimal text.
                appId = gameDetailInfo.fileSize.toString()
                // isFavorite carries the response's accFree flag, set in fetchData only when
                // accFree parses to 1.
                accFree = gameDetailInfo.isFavorite
                communityUrl = gameDetailInfo.packageName
                communityDesc = gameDetailInfo.tagline
            }, AccState.getCurrentState(), AccelerateManager.getCurrentAccAppInfo()?.appId
        )
    }

    /**
     * Fills the toolbar's name and icon once, then adds a listener; it runs once for each
     * successful fetch, and each run adds one more listener.
     */
    private fun listenAppBarStateChange(gameDetailInfo: GameDetailInfo) {
        val gameNameOnToolbar: TextView = findViewById(R.id.toolbarGameName)
        val gameIconOnToolbar: ImageView = findViewById(R.id.toolbarGameIcon)
        gameNameOnToolbar.text = gameDetailInfo.developer
        ImageLoader.loadRoundImage(
            gameIconOnToolbar,
            gameDetailInfo.title,
            DensityUtils.dp2px(this, 5F),
            R.mipmap.default_head_icon,
            R.mipmap.default_head_icon
        )
        val appBarLayout: AppBarLayout = findViewById(R.id.appBar)
        appBarLayout.addOnOffsetChangedListener(
            ToolbarScrollListener(
                gameIconOnToolbar,
                gameNameOnToolbar,
                this
            )
        )
    }

    /**
     * A nested class rather than an inner one, so it gets the activity explicitly to reach the
     * toolbar and changeAlpha.
     */
    private class ToolbarScrollListener(
        private val iconView: ImageView,
        private val nameView: TextView,
        private val activity: GameDetailInfoActivity
    ) : AppBarStateChangeListener() {

        override fun onStateChanged(appBarLayout: AppBarLayout?, state: State?) {
            // The toolbar title views appear only when the bar is fully collapsed; expanded and
            // any in-between state both hide them.
            when (state) {
                State.EXPANDED -> {
                    iconView.visibility = View.GONE
                    nameView.visibility = View.GONE
                }
                State.COLLAPSED -> {
                    iconView.visibility = View.VISIBLE
                    nameView.visibility = View.VISIBLE
                }
                else -> {
                    iconView.visibility = View.GONE
                    nameView.visibility = View.GONE
                }
            }
        }

        override fun onOffsetUpdated(appBarLayout: AppBarLayout?, i: Int) {
            appBarLayout?.let {
                // The toolbar is looked up on every offset change rather than cached.
                val toolbar: Toolbar = activity.findViewById(R.id.toolbar)
                val color = activity.resources.getColor(R.color.colorPrimary)
                // The alpha fraction is the scroll offset over the total range: an offset of -150
                // with a range of 300 gives 0.5, so colorPrimary at half its alpha.
                toolbar.setBackgroundColor(
                    activity.changeAlpha(
                        color, Math.abs(i * 1.0f) / it.totalScrollRange
                    )
                )
            }
        }
    }

    /**
     * 改变颜色透明度
     */
    fun changeAlpha(color: Int, fraction: Float): Int {
        // Keeps the red, green and blue channels and scales only alpha, truncating the product:
        // 255 * 0.5 = 127.5 becomes 127.
        val red = Color.red(color)
        val green = Color.green(color)
        val blue = Color.blue(color)
        val alpha = (Color.alpha(color) * fraction).toInt()
        return Color.argb(alpha, red, green, blue)
    }

    private fun updateScore(gameDetailInfo: GameDetailInfo) {
        val scoreView = findViewById<TextView>(R.id.gameTotalScore)
        val scoreBg = findViewById<ImageView>(R.id.gameTotalScoreBg)
        // thumbnail holds the total score; without it both the score text and its background are
        // hidden.
        if (!TextUtils.isEmpty(gameDetailInfo.thumbnail)) {
            scoreView.visibility = View.VISIBLE
            scoreBg.visibility = View.VISIBLE
            val scoreTxt = "${gameDetailInfo.thumbnail}\n${resources.getString(R.string.total_score_suffix)}"
            val spannableScoreTxt = "${gameDetailInfo.thumbnail}\n${resources.getString(R.string.total_score_suffix)}"
            // indexPlace is where the resource marker first appears in the composed text;
            // getSpannableText makes everything from there to the end smaller, so the marker must
            // be present in that text.
            val indexPlace = spannableScoreTxt.indexOf(resources.getString(R.string.total_score_index))
            scoreView.text = getSpannableText(scoreTxt, indexPlace)
        } else {
            scoreView.visibility = View.GONE
            scoreBg.visibility = View.GONE
        }

        findViewById<TextView>(R.id.scoreSplitLine1).visibility =
            if (!TextUtils.isEmpty(gameDetailInfo.updateNote) && !TextUtils.isEmpty(gameDetailInfo.shareUrl)) View.VISIBLE else View.GONE
        findViewById<TextView>(R.id.scoreSplitLine2).visibility =
            if (!TextUtils.isEmpty(gameDetailInfo.minSystem) && (!TextUtils.isEmpty(gameDetailInfo.updateNote) || !TextUtils.isEmpty(
                    gameDetailInfo.shareUrl
                ))
            ) View.VISIBLE else View.GONE
        findViewById<TextView>(R.id.scoreSplitLine3).visibility =
            if (!TextUtils.isEmpty(gameDetailInfo.editor) && (!TextUtils.isEmpty(gameDetailInfo.updateNote) || !TextUtils.isEmpty(
                    gameDetailInfo.shareUrl
                ) || !TextUtils.isEmpty(gameDetailInfo.minSystem))
            ) View.VISIBLE else View.GONE
        findViewById<TextView>(R.id.scoreSplitLine4).visibility =
            if (!TextUtils.isEmpty(gameDetailInfo.delimiter) && (!TextUtils.isEmpty(gameDetailInfo.updateNote) || !TextUtils.isEmpty(
                    gameDetailInfo.shareUrl
                ) || !TextUtils.isEmpty(gameDetailInfo.minSystem) || !TextUtils.isEmpty(
                    gameDetailInfo.editor
                ))
            ) View.VISIBLE else View.GONE

        val ignScore = findViewById<TextView>(R.id.gameDetailIgnScore)
        val ignScoreTitle = findViewById<TextView>(R.id.ignScoreTitle)
        if (!TextUtils.isEmpty(gameDetailInfo.updateNote)) {
            ignScore.visibility = View.VISIBLE
            ignScoreTitle.visibility = View.VISIBLE
            // updateNote, shareUrl and delimiter are shown out of 10, and minSystem and editor out
            // of 5.
            ignScore.text = getScoreTxt(gameDetailInfo.updateNote, 10)
        } else {
            ignScore.visibility = View.GONE
            ignScoreTitle.visibility = View.GONE
        }

        val vgtimeScore = findViewById<TextView>(R.id.gameDetailVgtimeScore)
        val vgtimeScoreTitle = findViewById<TextView>(R.id.vgtimeScoreTitle)
        if (!TextUtils.isEmpty(gameDetailInfo.shareUrl)) {
            vgtimeScore.visibility = View.VISIBLE
            vgtimeScoreTitle.visibility = View.VISIBLE
            vgtimeScore.text = getScoreTxt(gameDetailInfo.shareUrl, 10)
        } else {
            vgtimeScore.visibility = View.GONE
            vgtimeScoreTitle.visibility = View.GONE
        }

        val appstoreScore = findViewById<TextView>(R.id.gameDetailAppStoreScore)
        val appStoreScoreTitle = findViewById<TextView>(R.id.appStoreScoreTitle)
        if (!TextUtils.isEmpty(gameDetailInfo.minSystem)) {
            appstoreScore.visibility = View.VISIBLE
            appStoreScoreTitle.visibility = View.VISIBLE
            appstoreScore.text = getScoreTxt(gameDetailInfo.minSystem, 5)
        } else {
            appstoreScore.visibility = View.GONE
            appStoreScoreTitle.visibility = View.GONE
        }

        val googlePlayScore = findViewById<TextView>(R.id.gameDetailGooglePlayScore)
        val googlePlayScoreTitle = findViewById<TextView>(R.id.googlePlayScoreTitle)
        if (!TextUtils.isEmpty(gameDetailInfo.editor)) {
            googlePlayScore.visibility = View.VISIBLE
            googlePlayScoreTitle.visibility = View.VISIBLE
            googlePlayScore.text = getScoreTxt(gameDetailInfo.editor, 5)
        } else {
            googlePlayScore.visibility = View.GONE
            googlePlayScoreTitle.visibility = View.GONE
        }

        val taptapScore = findViewById<TextView>(R.id.gameDetailTaptapScore)
        val taptapScoreTitle = findViewById<TextView>(R.id.taptapScoreTitle)
        if (!TextUtils.isEmpty(gameDetailInfo.delimiter)) {
            taptapScore.visibility = View.VISIBLE
            taptapScoreTitle.visibility = View.VISIBLE
            taptapScore.text = getScoreTxt(gameDetailInfo.delimiter, 10)
        } else {
            taptapScore.visibility = View.GONE
            taptapScoreTitle.visibility = View.GONE
        }
    }

    private fun getScoreTxt(score: String, totalSocre: Int): Spanned {
        // The score is followed by a grey, smaller "/total"; for example, "8.5" with 10 renders as
        // 8.5 then a small grey /10.
        return Html.fromHtml("$score<font color='#93999E'><small>/$totalSocre</small></font>")
    }

    private fun getSpannableText(text: String, indexPlace: Int): Spannable {
        val spannable: Spannable = SpannableString(text)
        // The size is 10 dp converted to pixels with the application context, so it does not
        // follow the view's own text size.
        val sizeSpan = AbsoluteSizeSpan(DensityUtils.dp2px(MnaContext.appContext, 10F))
        // The span runs from indexPlace to the end of the text, so the part before the marker
        // keeps the view's normal size.
        spannable.setSpan(sizeSpan, indexPlace, text.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        return spannable
    }

    private fun fetchData() {
        // The text id is parsed to a Long, and 0 is passed when it is empty or does not parse.
        GameDiscoveryApiHelper.getGameDetailInfo(
            NumberParser.parseLong(mAppId, 0L),
            object : ResultCallback {
                override fun onSuccess(baseResponse: BaseResponse) {
                    stopLoading()
                    // The response is expected to be a GameDetailResponse; the cast is not checked
                    // first.
                    val data = baseResponse as GameDetailResponse
                    GameDetailInfo().apply {
                        fileSize = data.content.appId
                        developer = data.content.gameName
                        summary = data.content.pkgPrefix
                        // gameType 1 sets isVip, freeFlag 1 sets isFree, and accFree parsed to 1
                        // sets isFavorite; any other value gives false.
                        isVip = if (data.content.gameType == 1) true else false
                        title = data.content.icon
                        region = data.content.gameOnewordSummary
                        mirror = data.content.gameVideoUrl?.videoUrl ?: ""
                        fileHash = data.content.gameVideoUrl?.thumbUrl ?: ""
                        language = data.content.taptapRewards
                        genre = data.content.gameDesc
                        company = data.content.versionName
                        playTime = NumberParser.parseLong(data.content.playTime, 0L)
                        ageRating = data.content.taptapTags
                        releaseDate = data.content.updateDesc
                        // With no score detail in the response, all six score fields become "",
                        // which makes updateScore hide every score view and separator.
                        minSystem = data.content.gameScoreDetail?.minSystem ?: ""
                        editor = data.content.gameScoreDetail?.editor ?: ""
                        updateNote = data.content.gameScoreDetail?.updateNote ?: ""
                        delimiter = data.content.gameScoreDetail?.delimiter ?: ""
                        shareUrl = data.content.gameScoreDetail?.shareUrl ?: ""
                        thumbnail = data.content.gameScoreDetail?.thumbnail ?: ""
                        score = mRank
                        rating = data.content.rating
                        var tagList = mutableListOf<String>()
                        // Each screen contributes its posterUrl, or its sourcePosterUrl when
                        // posterUrl is empty; a screen with neither adds nothing.
                        data.content.screens?.forEach {
                            if (!TextUtils.isEmpty(it.posterUrl)) {
                                tagList.add(it.posterUrl)
                            } else if (!TextUtils.isEmpty(it.sourcePosterUrl)) {
                                tagList.add(it.sourcePosterUrl)
                            }
                        }
                        this.tagList = tagList
                        platform = mSceneId
                        downloadCount = data.content.downloadCount
                        isFree = if (data.content.freeFlag == 1) true else false
                        updateTime = NumberParser.parseLong(data.content.updateTime, 0L)
                        sortIndex = data.content.gameType
                        downloadUrl = data.content.country
                        bannerUrl = data.content.androidPermTexts
                        subtitle = data.content.privacyUrl
                        videoUrl = data.content.gameAuthor
                        isFavorite = if (NumberParser.parseInt(data.content.accFree) == 1) true else false
                        packageName = data.content.communityUrl ?: ""
                        tagline = data.content.communityDesc ?: ""
                        author = data.content.author ?: ""
                        category = "detail"
                        // Stored before the fragment and UI steps so the share and feedback
                        // handlers can use it from here on.
                        mGameDetailInfo = this
                        val fragment = findFragment(GameIntroductionFragment::class.java)
                        // The fragment is added only when none is present, so one restored by the
                        // system after recreation is kept. mGameDetailInfo was assigned just
                        // above, so the fallback object built below is not used on this path.
                        if (fragment == null) {
                            loadRootFragment(
                                R.id.game_detail_introduction, GameIntroductionFragment.newInstance(
                                    mGameDetailInfo ?: GameDetailInfo().apply {
                                        fileSize = NumberParser.parseLong(mAppId, 0L)
                                        platform = mSceneId
                                    }
                                )
                            )
                        }
                        // The toolbar, page views and video steps all read this same object.
                        listenAppBarStateChange(this)
                        updateUI(this)
                        startVideo(this)
                    }
                }

                override fun onFailed(code: Int, msg: String) {
                    // A failure only closes the loading dialog; the page keeps its layout defaults
                    // and no detail object is set.
                    stopLoading()
                }
            })
    }

    /**
     * 开始加载
     */
    private fun startLoading() {
        // Built once and reused; the user can cancel it, which does not stop the pending requests.
        if (mMaterialDialog == null) {
            mMaterialDialog = LoadingDialog(this).setHtmlTitle(resources.getString(R.string.com_zallalia_loading))
                .setIsFullScreen(false).setCanCanceled(true)

        }
        mMaterialDialog?.show()
    }

    /**
     * 结束加载
     */
    private fun stopLoading() {
        // After destruction the dismiss is skipped; onDestroy has already dismissed the dialog
        // itself.
        if (!isDestroyed) {
            mMaterialDialog?.let {
                it.dismiss()
            }
        }
    }

    private fun feedback() {
        // Does nothing until the detail has loaded; the dialog is then built again on every click.
        mGameDetailInfo?.let {
            //显示dialog
            val dialog = Dialog(this, R.style.DialogTheme)
            dialog.setContentView(View.inflate(this, R.layout.feedback_diag_layout, null))
            // Back and outside taps do not close it; only the two buttons below do.
            dialog.setCancelable(false)
            dialog.show()
            val window = dialog.window
            // Gravity and full width are applied to the window after show, placing the sheet at
            // the bottom across the screen.
            window?.setGravity(Gravity.BOTTOM)
            window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            val btnFeedBack = dialog.findViewById<View>(R.id.feedback_btn)
            btnFeedBack.setOnClickListener { _ ->
                val data = HashMap<String, String>()
                // The feedback page receives the numeric app id, the game name held in developer,
                // and the icon address held in title.
                data["gamediscoveryappid"] = "${it.fileSize}"
                data["gamediscoveryappname"] = "${it.developer}"
                data["gamediscoveryiconurl"] = "${it.title}"
                RouterHelper.openPageByRouter(
                    "game_feedback_activity", data
                )
                dialog.dismiss()
            }
            val btnCancel = dialog.findViewById<View>(R.id.feedback_cancel_btn)
            btnCancel.setOnClickListener { _ ->
                dialog.dismiss()
            }
        }
    }
}
