/*
 * Chooses what a paged list shows from the refresh state of its LazyPagingItems. While there are
 * no items, a loading, error or empty page takes the place of the list. Otherwise the caller's
 * content fills a LazyColumn, with a footer for the append state. Retry and refresh both go back
 * to the same pagingItems, so the paging source decides what reloads.
 */
package com.mitator.xspeed.component.base

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems

/**
 * A paged list: loading, error (tap to retry) and empty pages, more items loaded at the end when
 * needLoadMore, and pull to refresh unless the list is a pipe inside another scrolling page
 * (isPipe).
 */
@Composable
fun <T : Any> MnaCommonRefreshList(
    isPipe: Boolean,
    needLoadMore: Boolean,
    pagingItems: LazyPagingItems<T>,
    content: (LazyListScope) -> Unit,
    emptyView: String,
    modifier: Modifier = Modifier,
) {
    val refreshState = pagingItems.loadState.refresh
    val isEmpty = pagingItems.itemCount == 0
    // Only an empty list gets a full-page state. When items are already shown, a running or failed
    // refresh keeps them visible under the pull indicator.
    when {
        isEmpty && refreshState is LoadState.Loading -> {
            LoadingView()
            return
        }

        isEmpty && refreshState is LoadState.Error -> {
            ErrorView(onClick = { pagingItems.retry() })
            return
        }

        isEmpty && refreshState is LoadState.NotLoading -> {
            EmptyView(text = emptyView, onClick = { pagingItems.refresh() })
            return
        }
    }

    val list: @Composable () -> Unit = {
        LazyColumn(modifier = Modifier.fillMaxSize()) {
            content(this)
            if (needLoadMore) {
                // Adds a footer row only for a running or failed append. NotLoading, including the
                // end of the data, adds nothing.
                when (pagingItems.loadState.append) {
                    is LoadState.Loading -> item { RefreshView() }
                    is LoadState.Error -> item { ErrorView(onClick = { pagingItems.retry() }) }
                    else -> {}
                }
            }
        }
    }
    if (isPipe) {
        Box(modifier = modifier.fillMaxSize()) { list() }
    } else {
        PullToRefreshBox(
            isRefreshing = refreshState is LoadState.Loading,
            onRefresh = { pagingItems.refresh() },
            modifier = modifier.fillMaxSize(),
        ) {
            list()
        }
    }
}
