/*
 * Builds JSON request bodies for the game list service, picks the plain or ov/ endpoint from
 * MnaContext.isXriverMode at call time, and enqueues each call asynchronously through
 * ResultCallback2. Results go back either through an AppListCallback, whose onSuccess gets the
 * response and whose onFailed gets the error type and message, or through a Kotlin lambda that
 * gets the response or null. On both error paths the base ResultCallback2 handler runs first and
 * the caller is told afterwards. None of the functions returns a value or waits; callbacks fire
 * whenever the enqueued call completes.
 */
package com.mitator.xspeed.base.applist.api

import com.mitator.xspeed.api.MnaNetWorkApi
import com.mitator.xspeed.core.MnaContext
import com.mitator.xspeed.core.login.MnaLogin
import okhttp3.RequestBody
import retrofit2.Call
import unnamed.AppListCallback
import unnamed.AppListCnRequest
import unnamed.AppListInstalledRequest
import unnamed.FeaturedTabResponse
import unnamed.GameAccInfoRequest
import unnamed.GameAccTagResponse
import unnamed.GameConfigResponse
import unnamed.GameInfoRequest
import unnamed.GameListResponse
import unnamed.GameTagInfoRequest
import unnamed.GameTagInfoResponse
import unnamed.LogHelper
import unnamed.MnaBaseRequest
import unnamed.ResultCallback2
import unnamed.SearchGameInfoRequest
import unnamed.toRequestBody

/**
 * Prefix shared by every debug log line in this file.
 */
private const val LOG_TAG = "AppListApiHelper:::"

object AppListApiHelper {

/**
 * Exposes this function to Java callers as a static method.
 */
@JvmStatic
fun requestAccGameInfo(gameId: String, useGameInfoRequest: Boolean, callback: AppListCallback?) {
    val base: MnaBaseRequest
    // Both request classes carry only gameId here; the flag picks which class serializes it, and
    // the endpoint is chosen separately from the mode.
    if (useGameInfoRequest) {
        val request = GameInfoRequest()
        request.gameId = gameId
        base = request
    } else {
        val request = GameAccInfoRequest()
        request.gameId = gameId
        base = request
    }
    val requestParams = base.toJson()
    val requestBody: RequestBody = toRequestBody(requestParams)

    val api: Call<GameConfigResponse> = if (!MnaContext.isXriverMode) {
        GameListApi.service.getAccGameInfo(requestBody)
    } else {
        GameListApi.service.getAccGameInfoXriver(requestBody)
    }

    // A null callback is allowed; the call still runs and its result is dropped.
    api.enqueue(object : ResultCallback2<GameConfigResponse>() {
        override fun onSuccess(result: GameConfigResponse) {
            callback?.onSuccess(result)
        }

        override fun onError(type: Int, msg: String) {
            super.onError(type, msg)
            LogHelper.logDebug(LOG_TAG + " getAccGameInfo onError msg:" + msg)
            callback?.onFailed(type, msg)
        }

        // Login failures arrive through the same onFailed as other errors, so a caller can tell
        // them apart only by type.
        override fun onLoginError(type: Int, msg: String) {
            super.onLoginError(type, msg)
            LogHelper.logDebug(LOG_TAG + " getAccGameInfo onLoginError msg:" + msg)
            callback?.onFailed(type, msg)
        }
    })
}

/**
 * Unlike the other requests, this one builds its body from the login-based action params plus
 * gameType, and it always posts to the ov/ path whatever the mode.
 */
fun requestAccTagContent(gameType: Int, callback: (GameAccTagResponse?) -> Unit) {
    val jsonObject = MnaNetWorkApi.buildActionParams(MnaLogin.getLoginRet(), "")
    jsonObject.put("gameType", gameType)
    val requestParams = jsonObject.toString()
    val requestBody = toRequestBody(requestParams)

    GameListApi.service.getAccTagContent(requestBody).enqueue(object : ResultCallback2<GameAccTagResponse>() {
        override fun onSuccess(result: GameAccTagResponse) {
            callback(result)
        }

        // Every error, login or otherwise, reaches the caller as null.
        override fun onError(type: Int, msg: String) {
            super.onError(type, msg)
            callback(null)
        }

        override fun onLoginError(type: Int, msg: String) {
            super.onLoginError(type, msg)
            callback(null)
        }
    })
}

fun requestFeaturedTabContent(gameType: Int, callback: (FeaturedTabResponse?) -> Unit) {
    val isXriverMode = MnaContext.isXriverMode
    // The plain-mode body is the action params string without gameType; only the Xriver body adds
    // gameType.
    val requestBody = if (!isXriverMode) {
        val paramsString = MnaNetWorkApi.buildActionParamsString(MnaLogin.getLoginRet(), "")
        toRequestBody(paramsString)
    } else {
        val jsonObject = MnaNetWorkApi.buildActionParams(MnaLogin.getLoginRet(), "")
        jsonObject.put("gameType", gameType)
        val requestParams = jsonObject.toString()
        toRequestBody(requestParams)
    }

    val api = if (!isXriverMode) {
        GameListApi.service.getFeaturedTabContent(requestBody)
    } else {
        GameListApi.service.getFeaturedTabContentXriver(requestBody)
    }

    api.enqueue(object : ResultCallback2<FeaturedTabResponse>() {
        override fun onSuccess(result: FeaturedTabResponse) {
            callback(result)
        }

        override fun onError(type: Int, msg: String) {
            super.onError(type, msg)
            callback(null)
        }

        override fun onLoginError(type: Int, msg: String) {
            super.onLoginError(type, msg)
            callback(null)
        }
    })
}

fun requestGameList(tag: String, lastMaxNum: Int, tabName: String, callback: AppListCallback?) {
    val base: MnaBaseRequest
    // Only tab_installed uses the installed-app request; tab_domestic and any other name get the
    // CN request, e.g. an unknown tab_hot builds the same body as tab_domestic.
    if (tabName == "tab_domestic") {
        val request = AppListCnRequest()
        request.tag = tag
        request.lastMaxNum = lastMaxNum
        base = request
    } else if (tabName == "tab_installed") {
        val request = AppListInstalledRequest()
        request.tag = tag
        request.lastMaxNum = lastMaxNum
        base = request
    } else {
        val request = AppListCnRequest()
        request.tag = tag
        request.lastMaxNum = lastMaxNum
        base = request
    }
    val requestParams = base.toJson()
    val requestBody = toRequestBody(requestParams)

    val api: Call<GameListResponse> = if (!MnaContext.isXriverMode) {
        GameListApi.service.getGameList(requestBody)
    } else {
        GameListApi.service.getGameListXriver(requestBody)
    }

    api.enqueue(object : ResultCallback2<GameListResponse>() {
        override fun onSuccess(result: GameListResponse) {
            LogHelper.logDebug(LOG_TAG + " getGameList onSuccess result:" + result)
            callback?.onSuccess(result)
        }

        override fun onError(type: Int, msg: String) {
            super.onError(type, msg)
            LogHelper.logDebug(LOG_TAG + " getGameList onError msg:" + msg)
            callback?.onFailed(type, msg)
        }

        override fun onLoginError(type: Int, msg: String) {
            super.onLoginError(type, msg)
            LogHelper.logDebug(LOG_TAG + " getGameList onLoginError msg:" + msg)
            callback?.onFailed(type, msg)
        }
    })
}

/**
 * Sends a fresh GameTagInfoRequest with nothing set here; only fields the class fills itself go
 * into the body.
 */
fun requestGameTagInfo(callback: AppListCallback?) {
    val request = GameTagInfoRequest()
    val requestParams = request.toJson()
    val requestBody = toRequestBody(requestParams)

    val api: Call<GameTagInfoResponse> = if (!MnaContext.isXriverMode) {
        GameListApi.service.getGameTagInfo(requestBody)
    } else {
        GameListApi.service.getGameTagInfoXriver(requestBody)
    }

    api.enqueue(object : ResultCallback2<GameTagInfoResponse>() {
        override fun onSuccess(result: GameTagInfoResponse) {
            LogHelper.logDebug(LOG_TAG + " getGameTagInfo onSuccess result:" + result)
            callback?.onSuccess(result)
        }

        override fun onError(type: Int, msg: String) {
            super.onError(type, msg)
            LogHelper.logDebug(LOG_TAG + " getGameTagInfo onError msg:" + msg)
            callback?.onFailed(type, msg)
        }

        override fun onLoginError(type: Int, msg: String) {
            super.onLoginError(type, msg)
            LogHelper.logDebug(LOG_TAG + " getGameTagInfo onLoginError msg:" + msg)
            callback?.onFailed(type, msg)
        }
    })
}

/**
 * keyword and pageIndex are passed through unchanged; paging is left to the caller and the server.
 */
fun requestSearchGameInfo(searchContent: String, pageIndex: Int, callback: AppListCallback?) {
    val request = SearchGameInfoRequest()
    request.keyword = searchContent
    request.pageIndex = pageIndex
    val requestParams = request.toJson()
    val requestBody = toRequestBody(requestParams)

    val api: Call<GameListResponse> = if (!MnaContext.isXriverMode) {
        GameListApi.service.getSearchGameInfo(requestBody)
    } else {
        GameListApi.service.getSearchGameInfoXriver(requestBody)
    }

    api.enqueue(object : ResultCallback2<GameListResponse>() {
        override fun onSuccess(result: GameListResponse) {
            LogHelper.logDebug(LOG_TAG + " getSearchGameInfo onSuccess result:" + result)
            callback?.onSuccess(result)
        }

        override fun onError(type: Int, msg: String) {
            super.onError(type, msg)
            LogHelper.logDebug(LOG_TAG + " getSearchGameInfo onError msg:" + msg)
            callback?.onFailed(type, msg)
        }

        override fun onLoginError(type: Int, msg: String) {
            super.onLoginError(type, msg)
            LogHelper.logDebug(LOG_TAG + " getSearchGameInfo onLoginError msg:" + msg)
            callback?.onFailed(type, msg)
        }
    })
}
}
