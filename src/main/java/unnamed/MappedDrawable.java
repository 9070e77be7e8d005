package unnamed;

/**
 * A drawable produced by a DrawableMapper.
 */
public interface MappedDrawable {
}
