package unnamed

/**
 * Immutable span given by start location and length; neither value is checked.
 */
class TextRange {
    val location: Int
    val length: Int

    constructor(location: Int, length: Int) {
        this.location = location
        this.length = length
    }
}
