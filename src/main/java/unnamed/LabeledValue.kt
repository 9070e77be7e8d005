/*
 * Mutable holder for an optional icon, title and subtitle; all three start null.
 */
package unnamed

class LabeledValue {
    var icon: AppInfoData? = null
    var title: String? = null
    var subtitle: String? = null

}
