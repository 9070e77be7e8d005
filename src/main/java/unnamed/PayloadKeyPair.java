/*
 * Holds a payload byte array next to the encKey and macKey kept by BytePair.
 */
package unnamed;

public class PayloadKeyPair extends BytePair {
    public byte[] payload;

    public PayloadKeyPair(byte[] payload, byte[] encKey, byte[] macKey) {
        super(encKey, macKey);
        this.payload = payload;
    }
}
