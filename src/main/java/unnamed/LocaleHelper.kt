package unnamed

import android.content.Context
import android.content.res.Resources
import com.zallalia.android.common.compose.state.MultiLanguageState
import java.util.Locale

/**
 * The app's language for pages that do not come from the app's page base.
 */
object LocaleHelper {

    fun getLocale(context: Context): Locale = MultiLanguageState.getCurrentLanguageState()

    fun wrapContext(context: Context): Context = MultiLanguageState.wrapContext(context)

    fun updateResources(resources: Resources, locale: Locale) {
        LocaleUpdater.applyResourcesLocale(resources, locale)
    }
}
