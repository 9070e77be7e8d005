package unnamed

/**
 * Marker of the one-off effects and states the MVI view models hand to their pages.
 */
interface Contract
