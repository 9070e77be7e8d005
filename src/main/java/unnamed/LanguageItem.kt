package unnamed

import java.util.Locale

data class LanguageItem(var title: String = "", var locale: Locale? = null)
