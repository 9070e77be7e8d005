package unnamed;

/**
 * Base of the key-constant holders.
 */
public class BaseKeys {
}
