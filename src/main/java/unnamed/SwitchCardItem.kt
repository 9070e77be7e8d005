/*
 * Holds the state of one switch row in a settings card list. It carries text fields, enabled,
 * checkable and visible flags that start as true, and optional click and checked-change listeners.
 * It renders with the card_setting_switch layout, bound by SettingsHolderSwitch.
 */
package unnamed

import android.view.View
import android.widget.CompoundButton
import com.zallalia.android.common.about.R
import com.zallalia.android.common.settings.card.SettingsHolderSwitch
import com.zallalia.android.lib.adapter.CardBaseHolder

open class SwitchCardItem : CardItem() {
    var tag: Int? = null
    var title: String = ""
    var detail: String = ""
    var subtitle: String = ""
    var position = -1

    var enabled = true
    var checkable = true
    var visible = true

    var hint: String = ""
    var clickListener: View.OnClickListener? = null
    var checkedChangeListener: CompoundButton.OnCheckedChangeListener? = null

    override fun getLayoutRes(): Int = R.layout.card_setting_switch
    override fun getHolderClass(): Class<out CardBaseHolder> = SettingsHolderSwitch::class.java
}
