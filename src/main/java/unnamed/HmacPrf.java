/*
 * Wraps one Mac instance: construction picks the algorithm, init keys it, and doFinal hashes with
 * that key.
 */
package unnamed;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/** A Prf made from a javax.crypto Mac such as "HmacSHA1". */
public class HmacPrf implements Prf {
    private final String algorithm;
    private Mac mac;

    public HmacPrf(String algorithm) {
        this.algorithm = algorithm;
        try {
            mac = Mac.getInstance(algorithm);
        } catch (Exception e) {
            // An unknown algorithm name fails at construction as an unchecked exception.
            throw new IllegalArgumentException(e);
        }
    }

    @Override
    public void init(byte[] key) {
        try {
            mac.init(new SecretKeySpec(key, algorithm));
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
    }

    @Override
    public byte[] doFinal(byte[] data) {
        // Needs init first; the Mac resets after each call, so the key serves repeated calls.
        return mac.doFinal(data);
    }

    @Override
    public int getMacLength() {
        return mac.getMacLength();
    }
}
