/*
 * Holds one marquee announcement as four strings, all empty by default, and prints them all in
 * toString.
 */
package unnamed

/**
 * 公告跑马灯
 */
class AnnouncementMarqueeBean {

    var content: String = ""
    var action: String = ""
    var expireDate: String = ""  //有效期
    var createDate: String = ""  //创建时间

    override fun toString(): String {
        return "AnnouncementMarqueeBean(content='$content', action='$action', expireDate='$expireDate', createDate='$createDate')"
    }
}
