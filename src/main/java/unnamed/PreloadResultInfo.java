package unnamed;

/**
 * Preloading state
 */

public interface PreloadResultInfo extends PlacementIdProvider {

    /**
     * Original preloading result
     *
     * @return Preloading result
     */
    String getOriginPreloadResult();
}
