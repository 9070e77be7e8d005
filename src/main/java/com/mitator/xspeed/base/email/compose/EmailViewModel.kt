package com.mitator.xspeed.base.email.compose

import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.PagingSource
import androidx.paging.PagingState
import androidx.paging.cachedIn
import androidx.paging.filter
import androidx.paging.map
import com.zallalia.android.common.compose.common.CommonActionViewModel
import com.zallalia.android.lib.aaf.tools.AAFException
import com.mitator.xspeed.base.email.api.EmailApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.launch
import unnamed.EmailListResponse
import unnamed.LogHelper

class EmailViewModel : CommonActionViewModel() {


    private val mInitialLoadDataParams = LoadDataParams("default", "default", "")

    data class LoadDataParams(val emailType: String, val sceneType: String, val lastTime: String)

    private val _deletedEmailIds = MutableStateFlow<Set<Long>>(emptySet())
    private val _readEmailIds = MutableStateFlow<Set<Long>>(emptySet())

    private val cachedPagingData: Flow<PagingData<EmailListResponse.EmailListData.EmailDetail>> =
        Pager(
            config = PagingConfig(
                pageSize = 10,
                prefetchDistance = 3
            ),
            pagingSourceFactory = {
                object : PagingSource<LoadDataParams, EmailListResponse.EmailListData.EmailDetail>() {
                    override suspend fun load(params: LoadParams<LoadDataParams>): LoadResult<LoadDataParams, EmailListResponse.EmailListData.EmailDetail> {
                        val config = params.key?: mInitialLoadDataParams

                        val res = EmailApi.getEmailList(
                            emailType = config.emailType,
                            sceneType = config.sceneType,
                            lastTime = config.lastTime,
                        )
                        LogHelper.logWarning("load getEmailList finish")
                        val list = mutableListOf<EmailListResponse.EmailListData.EmailDetail>()
                        val accList = EmailApi.getAccSummaryList()
                        LogHelper.logWarning("load getAccSummaryList finish")

                        if ((res.data == null) && (accList.data ==null || accList.data.isNullOrEmpty())) {
                            return res.error?.let { errResult ->
                                LoadResult.Error(throwable = AAFException(errResult.exception.toString()))
                            } ?: run {
                                LoadResult.Error(AAFException("bad data"))
                            }
                        }
                        val isFirstPageRequest = config.lastTime == ""
                        val prevKey = if (isFirstPageRequest) null else params.key
                        return try {
                            list.addAll(res.data?.data?.emailDetailList ?: listOf())
                            if (isFirstPageRequest) {
                                accList.data?.let { data ->
                                    list.addAll(data)
                                }
                            }
                            val next= res.data?.data?.next
                            val nextKey = if (next.isNullOrEmpty() || "|"== next) {
                                null
                            } else {
                                LoadDataParams(config.emailType,config.sceneType ,next)
                            }
                            LoadResult.Page(
                                data = list,
                                prevKey = prevKey,
                                nextKey = nextKey,
                            )
                        } catch (e: Exception) {
                            LoadResult.Error(e)
                        }
                    }

                    override fun getRefreshKey(state: PagingState<LoadDataParams, EmailListResponse.EmailListData.EmailDetail>): LoadDataParams {
                        return mInitialLoadDataParams
                    }
                }
            }
        ).flow.cachedIn(viewModelScope)


    val dataList: Flow<PagingData<EmailListResponse.EmailListData.EmailDetail>> =
        cachedPagingData.flatMapLatest { pagingData ->
            combine(_deletedEmailIds, _readEmailIds) { deletedIds, readIds ->
                pagingData
                    .map { item ->
                        if (readIds.contains(item.emailId)) {
                            item.copy(isRead = 1) // 已读
                        } else {
                            item
                        }
                    }.filter { item ->
                        !deletedIds.contains(item.emailId)
                    }
            }
        }.cachedIn(viewModelScope)

    fun deleteEmail(emailId: Long?, sceneType: Int?, emailType: String?) {
        emailId ?: return
        viewModelScope.launch {
            try {
                val currentIds = _deletedEmailIds.value.toMutableSet()
                currentIds.add(emailId)
                _deletedEmailIds.value = currentIds
                if (emailType == "accSummary") {
                    EmailApi.deleteAccSummaryInfo(emailId)
                } else {
                    EmailApi.deleteEmail(
                        emailId,
                        sceneType ?: 0,
                        null
                    )
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
    fun markAsRead(emailId: Long?, sceneType: Int?, emailType: String?) {
        emailId ?: return
        viewModelScope.launch {
            try {
                val currentIds = _readEmailIds.value.toMutableSet()
                currentIds.add(emailId)
                _readEmailIds.value = currentIds
                if (emailType == "accSummary") {
                    EmailApi.readAccSummaryInfo(emailId)
                } else {
                    EmailApi.readEmail(
                        emailId,
                        sceneType ?: 0,
                        null
                    )
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }


    private val _redDotNum = MutableStateFlow<Int>(0)
    val redDotNum: StateFlow<Int> = _redDotNum.asStateFlow()

    fun getRedDotNum(emailType: String, sceneType: String) {
        viewModelScope.launch {
            try {
                val res = EmailApi.getRedDotNumSuspend(emailType, sceneType).data
                res?.let { number ->
                    _redDotNum.value = number.count ?: 0
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
