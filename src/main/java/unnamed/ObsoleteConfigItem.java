/*
 * Declares a subclass of b2 that adds no members of its own.
 */
package unnamed;

public class ObsoleteConfigItem extends b2 {
}
