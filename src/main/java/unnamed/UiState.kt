package unnamed

/**
 * Marker of the page states the MVI view models keep and their pages render.
 */
interface UiState
