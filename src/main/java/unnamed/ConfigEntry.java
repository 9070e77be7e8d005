package unnamed;

/**
 * One configuration entry.
 */
public interface ConfigEntry {
}
