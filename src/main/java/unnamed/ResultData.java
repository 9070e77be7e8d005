package unnamed;

/**
 * The data a finished task produced.
 */
public interface ResultData {
}
