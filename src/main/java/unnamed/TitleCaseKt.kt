package unnamed

import java.util.Locale

/**
 * Returns the titlecase form of this `Char` as a `String`.
 */
public fun Char.titlecase(): String {
  // Locale.ROOT keeps results the same on every device locale.
  val upper = toString().uppercase(Locale.ROOT)
  // Example: 'ß' uppercases to "SS", which gives "Ss".
  if (upper.length > 1) {
    // Multi-char uppercase forms keep only their first char upper-case, except for U+0149.
    if (this != '\u0149') {
      return upper[0] + upper.substring(1).lowercase(Locale.ROOT)
    }
    return upper
  }
  return Character.toTitleCase(this).toString()
}
