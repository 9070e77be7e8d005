package com.mitator.xspeed.base.tab.mine.xriver.settings

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import com.mitator.xspeed.base.settings.AboutUsItem
import com.mitator.xspeed.base.settings.AppEvaluationItem
import com.mitator.xspeed.base.settings.CancelAccountItem
import com.mitator.xspeed.base.settings.ChangeLanguageItem
import com.mitator.xspeed.base.settings.CollectedPersonalInfoItem
import com.mitator.xspeed.base.settings.NetworkInfoItem
import com.mitator.xspeed.base.settings.PersonalizedAdManagementItem
import com.mitator.xspeed.base.settings.PersonalizedRecommendationItem
import com.mitator.xspeed.base.settings.ShareItem
import com.mitator.xspeed.base.settings.UpdateItem
import com.mitator.xspeed.base.settings.UserInfoItem

/**
 * The first group of the settings page: the app itself (updates, language, about, network, rating,
 * sharing).
 */
val instance: @Composable ColumnScope.() -> Unit = {
    UpdateItem()
    ChangeLanguageItem()
    AboutUsItem()
    NetworkInfoItem()
    AppEvaluationItem()
    ShareItem(false)
}

/**
 * The second group: the user's own data and choices (personal info, recommendations, ads, account).
 */
val personalSettingsLambda: @Composable ColumnScope.() -> Unit = {
    UserInfoItem()
    CollectedPersonalInfoItem()
    PersonalizedRecommendationItem()
    PersonalizedAdManagementItem()
    CancelAccountItem()
}
