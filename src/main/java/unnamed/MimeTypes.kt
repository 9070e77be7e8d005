/*
 * MIME wildcard constants: everything, or every subtype of one top-level type.
 */
package unnamed

object MimeTypes {
    const val ANY = "*/*"
    const val IMAGE = "image/*"
    const val VIDEO = "video/*"
    const val AUDIO = "audio/*"
    const val TEXT = "text/*"
}
