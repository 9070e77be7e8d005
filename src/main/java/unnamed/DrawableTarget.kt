package unnamed

/**
 * Something that shows leading, trailing and icon drawables.
 */
interface DrawableTarget
