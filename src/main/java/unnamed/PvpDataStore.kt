/*
 * Holds the latest value passed to setCurrentPvpDataInfo; it starts out empty.
 */
package unnamed

object PvpDataStore {
    private var currentPvpDataInfo: String = ""

    fun setCurrentPvpDataInfo(currentPvpDataInfo: String) {
        this.currentPvpDataInfo = currentPvpDataInfo
    }
}
