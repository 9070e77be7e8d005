/*
 * Receives a lower and an upper float bound through two separate setters.
 */
package unnamed;

public interface RangeListener {
    void setMin(float min);
    void setMax(float max);
}
