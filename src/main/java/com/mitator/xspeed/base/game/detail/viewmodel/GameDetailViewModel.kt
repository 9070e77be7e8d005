/*
 * Handles game detail events by updating state or delegating to helpers. Initial marks loading,
 * records whether this app is the one being accelerated, and requests details. The request's
 * callback maps the response into a GameDetailInfo and clears loading. StartAcc reads that info
 * back into a GameDisplayInfo for the acceleration switch, so the field pairings in both mappings
 * must stay matched. startApp hands the package and name to APKUtilsExtra.startApp.
 */
package com.mitator.xspeed.base.game.detail.viewmodel

import android.text.TextUtils
import com.mitator.xspeed.acc.AccSwitchHelper
import com.mitator.xspeed.base.acc.manager.AccelerateManager
import com.mitator.xspeed.base.game.detail.api.GameDiscoveryApiHelper
import com.mitator.xspeed.base.game.detail.entity.GameDetailInfo
import com.mitator.xspeed.mvi.BaseViewModel
import com.mitator.xspeed.utils.APKUtilsExtra
import unnamed.AccState
import unnamed.BaseResponse
import unnamed.ComposeStableBase
import unnamed.GameDetailResponse
import unnamed.GameDisplayInfo
import unnamed.AppListCallback as ResultCallback
import unnamed.NumberParser

class GameDetailViewModel : BaseViewModel<GameDetailEvent, GameDetailState, ComposeStableBase>() {
    override fun setInitialState(): GameDetailState {
        return GameDetailState.createInitial()
    }

    override suspend fun handleEventsWithinScope(event: GameDetailEvent): Int {
        // The state is updated before the request is made, so the screen shows loading and the new
        // appId while the request is pending.
        if (event is GameDetailEvent.Initial) {
            setState {
                // isAcc is true only when acceleration is running and the current accelerated app
                // id equals this appId. For example, with "456" accelerating, opening "123" gives
                // false.
                var isAcc = AccelerateManager.getCurrentAccAppId() == event.appId && AccState.isAccelerating()
                copy(isLoading = true, appId = event.appId, isAcc = isAcc)
            }

            // The request takes the appId as a Long, with 0L passed as the fallback value, and its
            // result comes back through the callback rather than a return value.
            GameDiscoveryApiHelper.getGameDetailInfo(
                NumberParser.parseLong(event.appId, 0L),
                object : ResultCallback {
                    override fun onFailed(errCode: Int, message: String) {
                        // A failure only clears loading, so gameDetailInfo keeps whatever it held
                        // before, which is null on a first load.
                        setState {
                            copy(isLoading = false)
                        }
                    }

                    override fun onSuccess(message: BaseResponse) {
                        // Only a GameDetailResponse is mapped, and any other response leaves the
                        // state unchanged, including isLoading.
                        if (message is GameDetailResponse) {
                            val gameDetailInfo = GameDetailInfo().apply {
                                // The numeric appId is kept in fileSize, and StartAcc turns it
                                // back into a string appId, e.g. "123" becomes 123 here and "123"
                                // again there.
                                fileSize = NumberParser.parseLong(event.appId, 0L)
                                // developer holds the game name, summary the package prefix and
                                // title the icon. StartAcc reads these back as appName,
                                // packageName and iconUrl.
                                developer = message.content.gameName
                                summary = message.content.pkgPrefix
                                // isVip is true only for gameType 1, while sortIndex below keeps
                                // the raw gameType for StartAcc.
                                isVip = message.content.gameType == 1
                                title = message.content.icon
                                region = message.content.gameOnewordSummary
                                // A missing video or score detail object yields empty strings for
                                // its fields rather than null.
                                mirror = message.content.gameVideoUrl?.videoUrl ?: ""
                                fileHash = message.content.gameVideoUrl?.thumbUrl ?: ""
                                language = message.content.taptapRewards
                                genre = message.content.gameDesc
                                company = message.content.versionName
                                playTime = NumberParser.parseLong(message.content.playTime, 0L)
                                ageRating = message.content.taptapTags
                                releaseDate = message.content.updateDesc
                                minSystem = message.content.gameScoreDetail?.minSystem ?: ""
                                editor = message.content.gameScoreDetail?.editor ?: ""
                                updateNote = message.content.gameScoreDetail?.updateNote ?: ""
                                delimiter = message.content.gameScoreDetail?.delimiter ?: ""
                                shareUrl = message.content.gameScoreDetail?.shareUrl ?: ""
                                thumbnail = message.content.gameScoreDetail?.thumbnail ?: ""
                                rating = message.content.rating
                                // Prefer the poster URL, fall back to the source poster URL
                                val tmpList = arrayListOf<String>()
                                // Each screen adds at most one URL, and a screen with both URLs
                                // empty adds none. For example, screens (a, -), (empty, b) and
                                // (empty, empty) give [a, b]. A null screens list leaves tagList
                                // empty.
                                message.content.screens?.forEach {
                                    if (!TextUtils.isEmpty(it.posterUrl)) {
                                        tmpList.add(it.posterUrl)
                                    } else if (!TextUtils.isEmpty(it.sourcePosterUrl)) {
                                        tmpList.add(it.sourcePosterUrl)
                                    }
                                }
                                tagList = tmpList
                                imageList = message.content.introUrlList
                                downloadCount = message.content.downloadCount
                                // isFree is set only when freeFlag equals 1.
                                isFree = message.content.freeFlag == 1
                                updateTime = NumberParser.parseLong(message.content.updateTime, 0L)
                                sortIndex = message.content.gameType
                                ratingLabel = message.content.gameServer
                                // downloadUrl holds the country, and packageName and tagline hold
                                // the community URL and description. StartAcc copies these back
                                // into the matching GameDisplayInfo fields.
                                downloadUrl = message.content.country
                                bannerUrl = message.content.androidPermTexts
                                subtitle = message.content.privacyUrl
                                videoUrl = message.content.gameAuthor
                                // Only an accFree value that reads as exactly 1 sets isFavorite.
                                isFavorite = NumberParser.parseInt(message.content.accFree) == 1
                                packageName = message.content.communityUrl ?: ""
                                tagline = message.content.communityDesc ?: ""
                                author = message.content.author ?: ""
                                category = "detail"
                            }
                            // Loading is cleared and the details are published in one copy, so
                            // observers never see details while isLoading is still true.
                            setState {
                                copy(isLoading = false, gameDetailInfo = gameDetailInfo)
                            }
                        }
                    }
                }
            )
        } else if (event is GameDetailEvent.StartAcc) {
            // Fields filled on load are read back through the same pairings, for example gameType
            // from sortIndex and accFree from isFavorite.
            val gameDisplayInfo = GameDisplayInfo()
            gameDisplayInfo.appId = event.gameDetailInfo.fileSize.toString()
            gameDisplayInfo.iconUrl = event.gameDetailInfo.title
            gameDisplayInfo.appName = event.gameDetailInfo.developer
            gameDisplayInfo.packageName = event.gameDetailInfo.summary

            gameDisplayInfo.downloadUrl = event.gameDetailInfo.key
            gameDisplayInfo.downloadBackUrl = event.gameDetailInfo.version
            gameDisplayInfo.fileMd5 = event.gameDetailInfo.icon

            gameDisplayInfo.gameType = event.gameDetailInfo.sortIndex
            gameDisplayInfo.versionCode = event.gameDetailInfo.versionCode
            gameDisplayInfo.country = event.gameDetailInfo.downloadUrl

            gameDisplayInfo.accFree = event.gameDetailInfo.isFavorite

            gameDisplayInfo.communityUrl = event.gameDetailInfo.packageName
            gameDisplayInfo.communityDesc = event.gameDetailInfo.tagline
            gameDisplayInfo.needStartVpnWhenNotAcc = true
            // The helper gets the current acceleration flag and the appId of the app being
            // accelerated, which is null when there is no current app info.
            AccSwitchHelper.doAccGameSwitch(
                event.activity, gameDisplayInfo, AccState.isAccelerating(),
                AccelerateManager.getCurrentAccAppInfo()?.appId
            )
        } else if (event is GameDetailEvent.startApp) {
            APKUtilsExtra.startApp(event.packageName, event.appName)
        }
        // Every branch returns 0, including Initial, whose outcome arrives later through the
        // callback.
        return 0
    }

    override suspend fun reportEventWithinScope(event: GameDetailEvent, errCode: Int, useTimeMills: Long) {
    }
}
