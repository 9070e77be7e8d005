/*
 * Declares a single accessor for an item's integer code.
 */
package unnamed;

public interface CodedItem {
    int getCode();

}
