/*
 * Hosts the game search screen. It reads three string extras into flags and either reuses an
 * existing GameSearchFragment or creates one with those flags. The search bar forwards confirmed
 * keywords to that fragment, with a short throttle, and its back button calls onBack. The fragment
 * is attached only when none is present yet. The status bar uses a fixed dark color.
 */
package com.mitator.xspeed.base.tab.games.search

import android.graphics.Color
import android.os.Bundle

import com.zallalia.android.lib.router.annotation.Module
import com.mitator.xspeed.base.tab.games.GamesResources
import com.mitator.xspeed.core.MnaBaseActivity

import unnamed.AppLogger
import unnamed.DensityUtils
import unnamed.MathUtil

/**搜索应用列表界面*/
@Module("search_applist")
class GameSearchActivity : MnaBaseActivity() {

    private var isJumpGameDetailPage = false
    private var isFromDiagnose = false
    private var gameType = 0

    private var lastSearchTime: Long = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(GamesResources.layout.activity_game_search)

        //获取intent中是否要跳转游戏详情页面、是否来自诊断及游戏类型的参数
        intent?.let {
            // Extras are read as strings: only "1" sets a flag, and a missing extra or any other
            // value leaves it false.
            isJumpGameDetailPage = if (it.hasExtra("is_jump_game_detail_page"))
                it.getStringExtra("is_jump_game_detail_page") == "1"
            else
                false
            isFromDiagnose = if (it.hasExtra("isfromdiagnose"))
                it.getStringExtra("isfromdiagnose") == "1"
            else
                false
            // MathUtil.parseInt is given 0 as the fallback for the game type.
            gameType = MathUtil.parseInt(it.getStringExtra("gametype"), 0)
            AppLogger.logDebug("isJumpGameDetailPage:$isJumpGameDetailPage,isFromDiagnose:$isFromDiagnose,gameType:$gameType")
        }
        // Reusing the fragment that is already attached keeps search calls aimed at the one on
        // screen.
        val fragment = findFragment(GameSearchFragment::class.java)
            ?: GameSearchFragment.newInstance(this.isJumpGameDetailPage, this.isFromDiagnose, gameType)
        findViewById<SearchBar>(GamesResources.id.search_bar).apply {
            showGoBack()
            setOnSearchActionListener(object : SearchBar.OnSearchActionListener {
                override fun onSearchConfirm(keyword: String) {
                    DensityUtils.hideSoftInput(this@GameSearchActivity)
                    val time = System.currentTimeMillis()
                    // The keyboard is hidden before this check, so it closes even when a confirm
                    // is dropped. A confirm within 100ms of the last accepted one is ignored: with
                    // one at 1000ms, another at 1050ms is dropped.
                    if (time - lastSearchTime < 100) return
                    lastSearchTime = time
                    fragment.search(keyword)

                }

                override fun onBackClick() {
                    DensityUtils.hideSoftInput(this@GameSearchActivity)
                    onBack()
                }
            })
        }

        // Loading only when no fragment exists prevents attaching a second copy over a restored
        // one.
        if (findFragment(GameSearchFragment::class.java) == null) {
            loadRootFragment(GamesResources.id.app_search_list_content, fragment)
        }
    }

    override fun getStatusBarColor(): Int {
        // A fixed hex color is used regardless of theme.
        return Color.parseColor("#0B0E15")
    }
}
