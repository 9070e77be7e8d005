/*
 * Maps an integer level to a display label chosen by the implementer.
 */
package unnamed;

public interface LabelProvider {

    String getLabel(int level);
}
