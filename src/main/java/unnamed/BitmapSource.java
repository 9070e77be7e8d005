package unnamed;

/**
 * Where a bitmap to decode comes from.
 */
public interface BitmapSource {
}
