/*
 * Defines eleven singleton events under one sealed ViewEvent base, and none of them carries data.
 * Because each case is an object, equality is identity. A when over UiEvent is exhaustive once all
 * eleven cases are covered, so it needs no else branch.
 */
package unnamed

import androidx.compose.runtime.internal.StabilityInferred

import com.mitator.xspeed.mvi.ViewEvent

@StabilityInferred(parameters = 1)
sealed class UiEvent : ViewEvent {
    @StabilityInferred(parameters = 1)
    object RefreshUserInfo : UiEvent()

    @StabilityInferred(parameters = 1)
    object UserInfoChanged : UiEvent()

    @StabilityInferred(parameters = 1)
    object ClickLogin : UiEvent()

    @StabilityInferred(parameters = 1)
    object ClickMessage : UiEvent()

    @StabilityInferred(parameters = 1)
    object ClickSetting : UiEvent()

    @StabilityInferred(parameters = 1)
    object ClickRechargeCenter : UiEvent()

    @StabilityInferred(parameters = 1)
    object SeventhEvent : UiEvent()

    @StabilityInferred(parameters = 1)
    object EighthEvent : UiEvent()

    @StabilityInferred(parameters = 1)
    object NinthEvent : UiEvent()

    @StabilityInferred(parameters = 1)
    object TenthEvent : UiEvent()

    @StabilityInferred(parameters = 1)
    object EleventhEvent : UiEvent()
}
