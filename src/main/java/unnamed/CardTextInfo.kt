/*
 * Mutable holder of card display strings, each defaulting to empty rather than null.
 */
package unnamed

class CardTextInfo {
    var title: String = ""
    var subtitle: String = ""
    var iconUrl: String = ""
    var packageName: String = ""
    var description: String = ""
    var actionText: String = ""
    var linkUrl: String = ""
}
