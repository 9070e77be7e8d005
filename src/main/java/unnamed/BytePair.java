/*
 * Holds two mutable byte arrays, stored by reference without copying.
 */
package unnamed;

public class BytePair {
    public byte[] first;
    public byte[] second;

    public BytePair(byte[] first, byte[] second) {
        this.first = first;
        this.second = second;
    }
}
