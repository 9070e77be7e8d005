/*
 * Shows a paged, refreshable list of email messages on a Compose screen. The view model's paging
 * flow is collected inside the content render and handed to EmailView, which passes it to
 * MnaCommonRefreshList. Each row has two callbacks: the first opens the row's jump URL when one is
 * set and marks it read, and the second asks for confirmation before deleting it.
 */
package com.mitator.xspeed.base.email

import android.text.TextUtils
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.collectAsLazyPagingItems
import androidx.paging.compose.itemKey
import com.zallalia.android.common.compose.common.activity.CommonComposeActivity
import com.zallalia.android.common.compose.ui.utils.VerticalSpacer
import com.zallalia.android.lib.router.annotation.Module
import com.mitator.xspeed.base.email.compose.EmailViewModel
import com.mitator.xspeed.base.email.item.EmailItemView
import com.mitator.xspeed.component.base.MnaCommonRefreshList
import com.mitator.xspeed.core.MnaContext
import com.mitator.xspeed.router.RouterHelper
import unnamed.ActionCallback
import unnamed.ContentRender
import unnamed.DialogHelper
import unnamed.EmailListResponse

/**
 * Tags this activity for the router under the module name email.
 */
@Module("email")
class EmailActivity : CommonComposeActivity(){
    /**
     * Built directly as a field, so a new model comes with each activity instance and shares
     * nothing with earlier ones.
     */
    val model = EmailViewModel()

    override fun getContentRender(): ContentRender {
        return object : ContentRender {
            @Composable
            override fun Content() {
                // Despite its name, this holds the paged email items, collected while the content
                // is composed.
                val url = model.dataList.collectAsLazyPagingItems()
                EmailView(url)
            }
        }
    }

    @Composable
    override fun getTitleName(): String {
        return stringResource(id = R.string.settings_message_title)
    }

    @Composable
    fun EmailView(lazyUserItems: LazyPagingItems<EmailListResponse.EmailListData.EmailDetail>
    ) {
        MnaCommonRefreshList(
            isPipe = false,
            needLoadMore = true,
            pagingItems = lazyUserItems,
            content = {
                    listScope: LazyListScope ->
                listScope.items(count = lazyUserItems.itemCount,
                    key = lazyUserItems.itemKey(),
                    itemContent = { index ->
                        val item = lazyUserItems[index]
                        item?.let {
                            Column(modifier = Modifier.padding(start = 16.dp, end = 16.dp)) {
                                EmailItemView(it, {
                                    // Only navigates for a non-empty URL, so the empty fallback
                                    // never reaches the router, yet the item is marked read either
                                    // way.
                                    if (!TextUtils.isEmpty(item.jumpUrl)) {
                                        RouterHelper.openFinalURL(item.jumpUrl ?: "")
                                    }
                                    model.markAsRead(item.emailId, item.source, item.emailType)
                                }, {
                                    // The email is deleted only on confirm, and retry and cancel
                                    // do nothing.
                                    DialogHelper.showConfirmDialog(this@EmailActivity, MnaContext.getStringById(R.string.mine_email_del_title), "", MnaContext.getStringById(R.string.dialog_button_cancel), MnaContext.getStringById(R.string.mine_email_del), true, object : ActionCallback {
                                        override fun onConfirm() {
                                            model.deleteEmail(item.emailId, item.source, item.emailType)
                                        }
                                        override fun onRetry() {

                                        }
                                        override fun onCancel() {
                                        }
                                    })
                                })

                                // Adds 8 dp of space below each row, inside the 16 dp side
                                // padding.
                                VerticalSpacer(8)
                            }
                        }
                    })
            },
            emptyView = stringResource(R.string.com_zallalia_message_empty_text),
        )
    }
}
