package unnamed;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;

/**
 * Symmetric encryption with a given transformation (e.g. "AES/CBC/PKCS7Padding"). mode is
 * Cipher.ENCRYPT_MODE (1) or Cipher.DECRYPT_MODE (2). The answer pairs the IV (first) with the
 * output (second); a null iv on encryption lets the cipher pick a fresh one. Any failure gives null.
 */
public class CipherEngine {

    public static BytePair crypt(String transformation, Key key, byte[] iv, int mode, byte[] data) {
        try {
            Cipher cipher = Cipher.getInstance(transformation);
            if (iv == null) {
                cipher.init(mode, key);
            } else {
                cipher.init(mode, key, new IvParameterSpec(iv));
            }
            byte[] out = cipher.doFinal(data);
            return new BytePair(cipher.getIV(), out);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
