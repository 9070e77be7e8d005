/*
 * Suspends the caller until the view model's region list load returns.
 */
package com.mitator.xspeed.base.intlmedia.viewmodel

internal suspend fun IntlMediaViewModel.loadRegionSheet() {
    loadRegionList()
}
