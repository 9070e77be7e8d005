/*
 * Search screen for games: a SearchView takes the query and an X5WebView shows the results page.
 * Submitting a query shows it in a MessageDialog, then loads the search URL with the query
 * URI-encoded as the keyword parameter. SearchWebViewClient keeps every link the page opens inside
 * the same web view, and the cancel text closes the screen.
 */
package com.tencent.xriver.ui.taballgame

import android.net.Uri
import android.os.Bundle
import android.widget.SearchView
import android.widget.TextView
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import com.tencent.xriver.R
import com.tencent.xriver.ui.BaseActivity
import com.tencent.xriver.ui.common.MessageDialog
import com.tencent.xriver.ui.common.X5WebView
import com.tencent.xriver.utils.ResourceHelper

class SearchGameActivity : BaseActivity() {


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.search_game_activity)

        bindSearchView()
        bindWebView()

    }

    private fun bindSearchView() {

        val tvCancel = findViewById<TextView>(R.id.tvCancel)

        tvCancel.setOnClickListener {
            this.finish()
        }

        val searchView = findViewById<SearchView>(R.id.svSearchGame).apply {
            queryHint = ResourceHelper.getString(R.string.games_search_view_hint)
        }

        searchView.setOnQueryTextListener(SearchQueryListener())

    }

    private fun bindWebView() {
        val webView = findViewById<X5WebView>(R.id.wvX5WebViewSearchGame)
        webView.run {
            webViewClient = SearchWebViewClient()
        }

    }

    inner class SearchQueryListener : SearchView.OnQueryTextListener {
        override fun onQueryTextSubmit(query: String?): Boolean {
            val queryDialog = MessageDialog(this@SearchGameActivity , query?: "null")
            queryDialog.show()
            // Encoding keeps spaces and reserved characters from breaking the URL, e.g. "a b"
            // becomes keyword=a%20b.
            var subUrl = "?keyword=${Uri.encode(query)}"
            findViewById<X5WebView>(R.id.wvX5WebViewSearchGame)
                .loadUrl("https://search.example/mobile/v1/" + subUrl)
            // Returning true marks the submit as handled by this listener.
            return true
        }

        override fun onQueryTextChange(newText: String?): Boolean {
            return true
        }


    }

    inner class SearchWebViewClient : WebViewClient() {
        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            view?.loadUrl(url)
            // Returning true after loadUrl means the page is loaded by this view itself, not
            // handed to another app.
            return true
        }
    }
}
