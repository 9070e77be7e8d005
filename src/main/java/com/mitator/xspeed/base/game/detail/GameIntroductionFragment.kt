/*
 * Shows a game's introduction details as a fragment: honor badges, label chips, version text,
 * expandable notes, permission and privacy links, and an author line. The GameDetailInfo comes in
 * through the fragment arguments, is read back in parseBundle, and initView then passes its fields
 * to three private builders, one section each. Each builder looks up its views under the root
 * view, makes them visible only when its strings are non-empty, and fills them. Badge and label
 * rows are built in code: the row is cleared first, then one TextView is added per comma-separated
 * entry.
 */
package com.mitator.xspeed.base.game.detail

import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.content.ContextCompat

import com.zallalia.android.framework.ui.BaseFragment
import com.zallalia.android.lib.text.TextFactoryUtils
import com.mitator.xspeed.base.game.detail.entity.GameDetailInfo
import com.mitator.xspeed.base.game.detail.ui.ExpandableTextView
import com.mitator.xspeed.core.MnaContext
import com.mitator.xspeed.router.RouterHelper

import java.util.HashMap

import unnamed.DensityUtils
import unnamed.LogHelper

@StabilityInferred(parameters = 0)
class GameIntroductionFragment: BaseFragment() {

    companion object {

        /**
         * Bundle key shared by newInstance when writing the info and by parseBundle when reading
         * it back.
         */
        private const val GAME_DETAIL_INFO = "gameDetailInfo"

        @JvmStatic
        fun newInstance(gameDetailInfo: GameDetailInfo): GameIntroductionFragment {
            val args = Bundle()
            args.putSerializable(GAME_DETAIL_INFO, gameDetailInfo)
            val fragment = GameIntroductionFragment()
            fragment.arguments = args
            return fragment
        }
    }
    /**
     * Stays null until parseBundle runs; while it is null, initView leaves every section
     * untouched.
     */
    private var mGameDetailInfo: GameDetailInfo? = null

    override fun getLayoutID(): Int {
        return R.layout.fragment_game_introduction
    }

    /**
     * Views are only switched to VISIBLE here, except gameAuthorInfo, which is also set to GONE
     * when empty. Whatever the layout shows by default therefore stays shown for empty fields.
     */
    override fun initView(view: View) {
        super.initView(view)

        mGameDetailInfo?.let {
            // The language field is what feeds the honor badge row.
            updateGameHonor(it.language, view)
            // Passed in order as classification, appVersion and versionTextContent, so ageRating
            // becomes the label chips, company the version line and genre the expandable
            // description.
            updateGameDesc(it.ageRating, it.company, it.genre, view)
            val gameUpdateExpandTv = view.findViewById<ExpandableTextView>(R.id.gameUpdateExpandTv)
            if (!TextUtils.isEmpty(it.updateNote)) {
                view.findViewById<TextView>(R.id.gameUpdateTitle).visibility = View.VISIBLE
                gameUpdateExpandTv.visibility = View.VISIBLE
                gameUpdateExpandTv.text = it.updateNote
            }
            // Passed in order as androidPermTexts, privacyUrl, appName and iconUrl, so bannerUrl
            // decides the permission link and subtitle the privacy link.
            updatePermissionAndPrivacy(it.bannerUrl, it.subtitle, it.developer, it.title, view)
            val gameAuthorInfo = view.findViewById<TextView>(R.id.gameAuthorInfo)
            if (!TextUtils.isEmpty(it.videoUrl)) {
                // The developers string and videoUrl are joined by a run of literal spaces, giving
                // one line such as "<developers>         value".
                gameAuthorInfo.text = resources.getString(R.string.developers) + "         " + it.videoUrl
                gameAuthorInfo.visibility = View.VISIBLE
            } else {
                gameAuthorInfo.visibility = View.GONE
            }

        }
    }

    /**
     * The shared section title appears if either link has content. Each link is then built on its
     * own, so one can show without the other.
     */
    private fun updatePermissionAndPrivacy(
        androidPermTexts: String,
        privacyUrl: String,
        appName: String,
        iconUrl: String,
        root: View
    ) {
        if (!TextUtils.isEmpty(androidPermTexts) || !TextUtils.isEmpty(privacyUrl)) {
            root.findViewById<TextView>(R.id.gameInfoTitle).visibility = View.VISIBLE
        }

        val permissionInfo = root.findViewById<TextView>(R.id.permissionInfo)
        if (!TextUtils.isEmpty(androidPermTexts)) {
            permissionInfo.visibility = View.VISIBLE
            val permissionTitle = resources.getString(R.string.game_detail_permission_title)
            val permissionHighlightContent = resources.getString(R.string.game_detail_permission_highlight_content)
            // The !! throws if MnaContext.appContext has not been set before this section is
            // built.
            val labelColor = ContextCompat.getColor(MnaContext.appContext!!, R.color.game_discovery_label_color)
            val htmlPermission = permissionTitle + "&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp" +
                    "<font color ='#" + "%06X".format(labelColor and 0xFFFFFF) + "'>" + permissionHighlightContent + "</font>"
            permissionInfo.text =
                TextFactoryUtils.b(htmlPermission, permissionHighlightContent) { view ->
                    val hashMap = HashMap<String, String>()
                    hashMap.put("gamepermissioninfo", androidPermTexts)
                    hashMap.put("gamediscoveryappname", appName)
                    hashMap.put("gamediscoveryiconurl", iconUrl)
                    RouterHelper.openPageByRouter("game_permission_info_activity", hashMap)
                }
            // LinkMovementMethod makes the TextView pass taps on to clickable spans in its text.
            // Without it, the click lambda above is never reached.
            permissionInfo.movementMethod = LinkMovementMethod.getInstance()
        }

        val privacyInfo = root.findViewById<TextView>(R.id.privacyInfo)
        if (!TextUtils.isEmpty(privacyUrl)) {
            privacyInfo.visibility = View.VISIBLE
            val privacyInfoStr = resources.getString(R.string.game_detail_privacy_title)
            val labelColor = ContextCompat.getColor(MnaContext.appContext!!, R.color.game_discovery_label_color)
            val htmlContent = privacyInfoStr + "&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp" +
                    "<font color ='#" + "%06X".format(labelColor and 0xFFFFFF) + "'>" + privacyUrl + "</font>"
            // Same pattern as the permission link, except the highlighted text is the privacy URL
            // itself, and a tap opens that URL as a web page.
            privacyInfo.text =
                TextFactoryUtils.b(htmlContent, privacyUrl) { view ->
                    RouterHelper.openWebPage(privacyUrl)
                }
            privacyInfo.movementMethod = LinkMovementMethod.getInstance()
        }
    }

    /**
     * The section title shows if any of the three strings is non-empty. Each of the three
     * sub-views is then filled only from its own string.
     */
    private fun updateGameDesc(classification: String, appVersion: String, versionTextContent: String, root: View) {
        if (!TextUtils.isEmpty(classification) || !TextUtils.isEmpty(appVersion) || !TextUtils.isEmpty(versionTextContent)) {
            root.findViewById<TextView>(R.id.gameDetailTitle).visibility = View.VISIBLE
            val gameLabelList = root.findViewById<LinearLayout>(R.id.gameLabelList)
            if (!TextUtils.isEmpty(classification)) {
                gameLabelList.visibility = View.VISIBLE
                // Clearing the row first means a second call rebuilds it instead of appending
                // duplicate chips.
                gameLabelList.removeAllViews()
                // Splitting on commas keeps empty pieces. "a,,b" yields three chips, the middle
                // one blank, and a trailing comma adds a blank chip at the end.
                classification.split(",").let {
                    if (it.isNotEmpty()) {
                        for (i in it.indices) {
                            val textView = TextView(context)
                            textView.text = it[i]
                            textView.textSize = 10F
                            textView.setTextColor(context!!.resources.getColor(R.color.game_discovery_label_color))
                            textView.setBackgroundResource(R.drawable.game_discovery_label_bg)
                            textView.gravity = Gravity.CENTER
                            val layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                            // The first chip has no start margin. Every later chip is offset by 10
                            // raw pixels, not dp, so the gap changes with screen density.
                            layoutParams.marginStart = if (i != 0) 10 else 0
                            textView.layoutParams = layoutParams
                            gameLabelList.addView(textView)
                        }
                    }
                }
            }
            val gameVersionContent = root.findViewById<TextView>(R.id.gameVersionContent)
            if (!TextUtils.isEmpty(appVersion)) {
                gameVersionContent.visibility = View.VISIBLE
                // The newest_version string is placed directly before the value, with no
                // separator.
                gameVersionContent.text = "${resources.getString(R.string.newest_version)}${appVersion}"
            }

            val gameVersionDesc = root.findViewById<ExpandableTextView>(R.id.gameGetailExpandTv)
            if (!TextUtils.isEmpty(versionTextContent)) {
                gameVersionDesc.visibility = View.VISIBLE
                gameVersionDesc.text = versionTextContent
            }
        }
    }

    /**
     * Builds one badge per comma-separated entry, each with the game_honor icon at its start, in a
     * row that is cleared first.
     */
    private fun updateGameHonor(honor: String, root: View) {
        if (!TextUtils.isEmpty(honor)) {
            root.findViewById<TextView>(R.id.gameHonorTitle).visibility = View.VISIBLE

            val gameHonorList = root.findViewById<LinearLayout>(R.id.gameHonorList)
            gameHonorList.visibility = View.VISIBLE
            gameHonorList.removeAllViews()
            honor.split(",").let { honorList ->
                if (honorList.isNotEmpty()) {
                    for (i in honorList.indices) {
                        val textView = TextView(context)
                        val otherHonor = honorList[i]
                        // Only entries that contain "(" get styled spans. Everything from the
                        // first "(" to the end is drawn in the fixed color at 10dp.
                        if (otherHonor.contains("(")) {
                            val spannableString = SpannableString(otherHonor)
                            // For example, "Award (Top)" has its "(" at index 6, so characters 6
                            // to 11, "(Top)", are restyled while "Award " keeps the 12sp white
                            // style.
                            spannableString.setSpan(ForegroundColorSpan(Color.parseColor("#93999E")), otherHonor.indexOf("("), spannableString.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                            spannableString.setSpan(AbsoluteSizeSpan(DensityUtils.dpToPx(MnaContext.appContext, 10F)), otherHonor.indexOf("("), spannableString.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                            textView.text = spannableString
                        } else {
                            textView.text = otherHonor
                        }
                        textView.textSize = 12F
                        textView.setTextColor(context!!.resources.getColor(R.color.white))
                        textView.gravity = Gravity.CENTER
                        textView.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context!!, R.mipmap.game_honor), null, null, null)
                        // The icon padding and the topMargin below are 10 raw pixels, so badges
                        // stack with that spacing above each one.
                        textView.compoundDrawablePadding = 10
                        val layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                        layoutParams.topMargin = 10
                        textView.layoutParams = layoutParams
                        gameHonorList.addView(textView)
                    }
                }
            }
        }
    }

    override fun parseBundle(bundle: Bundle, isReopen: Boolean) {
        // The cast is to a non-null type, so a missing or null argument makes it throw instead of
        // leaving the field null.
        mGameDetailInfo = bundle.getSerializable(GAME_DETAIL_INFO) as GameDetailInfo
        LogHelper.logDebug("GameIntroductionFragment gameDetailInfo:"+ mGameDetailInfo)
    }
}
