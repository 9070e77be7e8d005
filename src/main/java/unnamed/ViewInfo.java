package unnamed;

/**
 * What is reported about one view.
 */
public interface ViewInfo {
}
