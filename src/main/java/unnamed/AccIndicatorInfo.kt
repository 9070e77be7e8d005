package unnamed

/**
 * The figures of one acceleration summary: average delay after acceleration, how much it went
 * down, how many lags were avoided, and the stability grade ("SSS" ... "B+").
 */
class AccIndicatorInfo {
    var accAfterAvgDelay: Int = 0
    var reduceDelay: Int = 0
    var reduceLagCount: Int = 0
    var stability: String = ""

    override fun toString(): String {
        return "AccIndicatorInfo(accAfterAvgDelay=$accAfterAvgDelay, reduceDelay=$reduceDelay, reduceLagCount=$reduceLagCount, stability=$stability)"
    }
}
