package unnamed;

/**
 * A game's score detail in a game-detail answer ("gameScoreDetail"). No caller reads its fields,
 * so none are mapped; Gson leaves the keys of the answer aside.
 */
public class GameMediaInfo {
}
