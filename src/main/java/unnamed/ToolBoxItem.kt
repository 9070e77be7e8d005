package unnamed

import com.google.gson.annotations.SerializedName

/**
 * One tool of the games tab's tool box, as the cloud "tools" list describes it: icon and title,
 * an optional tag badge, and where a tap goes (an in-app route or a web URL).
 */
class ToolBoxItem {
    @SerializedName("title")
    var title: String? = null

    @SerializedName("iconUrl")
    var iconUrl: String? = null

    @SerializedName("tagId")
    var tagId: String? = null

    @SerializedName("tagIconUrl")
    var tagIconUrl: String? = null

    @SerializedName("url")
    var url: String = ""

    /** True when url is an in-app route, false when it is a web page. */
    @SerializedName("isRouter")
    var isRouter: Boolean = false

    @Transient
    private var selected: Boolean = false

    fun isSelected(): Boolean = selected

    fun setSelected(selected: Boolean) {
        this.selected = selected
    }

    override fun toString(): String = "ToolBoxItem(title=$title, url=$url, isRouter=$isRouter, tagId=$tagId)"
}
