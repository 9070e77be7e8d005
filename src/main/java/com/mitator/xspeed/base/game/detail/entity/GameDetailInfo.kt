/*
 * Mutable holder for one game's detail data, read by composables such as GameImageRowContent,
 * which dereferences imageList with !! and so needs it non-null before rendering. Every String
 * field defaults to an empty string, except quality, which starts at "1", and delimiter, which
 * starts at "|". Every Int and Long field defaults to zero, every Boolean to false, and only
 * tagList and imageList default to null.
 */
package com.mitator.xspeed.base.game.detail.entity

import java.io.Serializable

/**
 * Implements java.io.Serializable, so instances can go through Java serialization; tagList and
 * imageList serialize only when their runtime list classes are serializable too.
 */
class GameDetailInfo : Serializable {
    var packageName: String = ""
    /**
     * Declared val, unlike its neighbours, so no code can reassign key after construction.
     */
    val key: String=""

    /**
     * 平台区域列表
     */
    var region: String = ""

    /**
     * 语言列表
     */
    var language: String = ""

    /**
     * 开发商
     */
    var company: String = ""

    /**
     * 发行商
     */
    var editor: String = ""

    /**
     * 游戏标题
     */
    var title: String = ""

    var icon: String = ""

    var cover: String = ""

    /**
     * 游戏版本
     */
    var version: String = ""

    /**
     * 更新时间戳
     */
    var timestamp: Long = 0

    /**
     * isFree and isVip are independent flags, both false by default, and nothing here keeps them
     * consistent with each other.
     */
    var isFree: Boolean = false

    /**
     * 是否是Vip
     */
    var isVip: Boolean = false

    /**
     * 游戏签名标签
     */
    var tag: String = ""

    /**
     * 游戏描述
     */
    var description: String = ""

    /**
     * 更新日志
     */
    var updateNote: String = ""

    /**
     * 游戏类型属性
     */
    var category: String = ""

    /**
     * 游戏平台
     */
    var platform: String = ""


    /**
     * 同步游戏时间
     */
    var updateTime: Long = 0L

    /**
     * 默认拼接字符串
     */
    var delimiter: String="|"

    /**
     * 云游戏配置档位
     */
    var level: Int = 0

    /**
     * 权重
     */
    var score: Int = 0


    var sortIndex: Int = 0

    /**
     * 是否收藏
     */
    var isFavorite: Boolean = false


    /**
     * 视频地址
     */
    var videoUrl: String = ""

    var screenshotUrl: String = ""

    var coverUrl: String = ""

    /**
     * 画质
     */
    var quality: String = "1"

    /**
     * 滚动字幕
     */
    var subtitle: String = ""


    /**
     * 文件大小
     */
    var fileSize: Long = 0L

    /**
     * 所有标签列表
     */
    var tagList: List<String>? = null

    /**
     * 所有图片列表
     */
    var imageList:List<String>?=null



    /**
     * 游戏安装链接
     */
    var downloadUrl: String = ""



    /**
     * 云游戏评分
     */
    var rating: Int = 0

    /**
     * 年龄分级
     */
    var ratingLabel: String = ""


    /**
     * 文件哈希
     */
    var fileHash:String=""

    /**
     * 云游玩时间
     */
    var playTime: Long = 0

    /**
     * 游戏类型标签
     */
    var genre: String = ""

    var minSystem: String = ""

    /**
     * 游戏的预计发行时间。
     */
    var releaseDate: String = ""

    var website: String = ""

    var ageRating: String = ""


    /**
     * 下载的次数
     */
    var downloadCount: Long = 0

    /**
     * 镜像
     */
    var mirror: String = ""

    /**
     * 游戏的开发者
     */
    var developer: String = ""

    /**
     * 游戏的 Banner横幅或广告图
     */
    var bannerUrl: String = ""

    var author: String = ""

    /**
     * 社区论坛
     */
    var communityUrl: String = ""

    /**
     * 支持与客服
     */
    var supportUrl: String = ""

    /**
     * 游戏概要
     */
    var summary: String = ""

    var tagline: String = ""
    /**
     * versionCode is a Long defaulting to 0L, held separately from the String version field.
     */
    var versionCode: Long = 0L
    var shareUrl: String = ""
    var thumbnail: String = ""
}
