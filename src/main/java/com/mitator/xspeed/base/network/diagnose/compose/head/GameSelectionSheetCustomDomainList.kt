/*
 * Shows the stored custom domains as rows of a lazy list; the class is itself the list's content
 * lambda and receives LazyListScope. Tapping a row records usage, turns the domain into a
 * GameDnsConfig, stores its gameId as the temporary selection and reports it, then hides the sheet
 * and dismisses. Removing a row deletes the domain and reloads the list into customDomainsState.
 */
package com.mitator.xspeed.base.network.diagnose.compose.head

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.SheetState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.mitator.xspeed.base.network.diagnose.constants.CustomDomainManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import unnamed.GameDnsConfig

/**
 * 自定义域名列表
 *
 * 内部类，用作 LazyColumn 的内容（接收 LazyListScope）
 */
internal class GameSelectionSheetCustomDomainList(
    private val customDomainsState: MutableState<List<String>>,
    private val onCustomDomainSelect: (GameDnsConfig) -> Unit,
    private val scope: CoroutineScope,
    private val tempSelectedGameIdState: MutableState<String>,
    private val sheetState: SheetState,
    private val onDismiss: () -> Unit,
) : (LazyListScope) -> Unit {
    override fun invoke(listScope: LazyListScope) {
        with(listScope) {
            // This value is read each time the content is built, so assigning a new list in
            // onRemove is what refreshes the rows.
            val customDomains = customDomainsState.value
            items(
                items = customDomains,
            ) { domain ->
                val onSelect: () -> Unit = {
                    CustomDomainManager.recordUsage(domain)
                    val gameConfig = CustomDomainManager.toGameDnsConfig(domain)
                    tempSelectedGameIdState.value = gameConfig.gameId
                    onCustomDomainSelect(gameConfig)
                    scope.launch {
                        // hide() suspends until the sheet is hidden, so onDismiss runs only after
                        // that.
                        sheetState.hide()
                        onDismiss()
                    }
                }
                // Keyed on domain, so each row keeps the same remove lambda until its domain
                // changes.
                val onRemove = remember(domain) {
                    {
                        CustomDomainManager.removeCustomDomain(domain)
                        // The list is reloaded from the manager instead of being filtered here, so
                        // the state matches what the manager now holds.
                        customDomainsState.value = CustomDomainManager.getCustomDomains()
                    }
                }
                CustomDomainRow(
                    domain = domain,
                    onClick = onSelect,
                    onRemove = onRemove,
                )
            }
        }
    }
}
