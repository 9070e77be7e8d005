package unnamed

import android.content.Context
import com.zallalia.android.common.compose.state.MultiLanguageState

/**
 * Brings the application context's resources to the app's current language.
 */
object ContextRefresher {

    fun refresh(context: Context) {
        LocaleUpdater.applyResourcesLocale(
            context.applicationContext.resources,
            MultiLanguageState.getCurrentLanguageState()
        )
    }
}
