package unnamed

/**
 * One-off effects of the game list view models (AppListViewModel and its pages).
 */
sealed class GameSideEffect : Contract
