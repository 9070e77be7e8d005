package unnamed;

/**
 * Parameters handed to a launch.
 */
public interface BaseParams {
}
