package unnamed

// Always throws: local property references are not supported.
fun unsupportedLocalProperty(): Nothing =
    throwUnsupportedLocal()

/**
 * The Nothing return type lets callers treat code after the call as unreachable.
 */
private fun throwUnsupportedLocal(): Nothing =
    throw UnsupportedOperationException("Not supported for local property reference.")
