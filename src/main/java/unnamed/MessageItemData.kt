package unnamed

/**
 * One row of the message list that MessageItemHolder binds: the message it shows.
 */
class MessageItemData(private val messageInfo: MessageInfo?) : CardItem() {

    fun getMessageInfo(): MessageInfo? = messageInfo

    /**
     * A message: its title, its creation date (yyyyMMddHHmm) and whether it has been read.
     */
    class MessageInfo(private val title: String, private val createDate: String, var read: Boolean = false) {
        fun getTitle(): String = title

        fun getCreateDate(): String = createDate

        fun hasRead(): Boolean = read
    }
}
