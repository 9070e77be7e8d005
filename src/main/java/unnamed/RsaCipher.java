package unnamed;

import android.util.Base64;

import java.security.Key;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;

/**
 * RSA with a given transformation (e.g. "RSA/ECB/OAEPWithSHA-256AndMGF1Padding"): public keys
 * from PEM text, encryption of data and of secret keys, decryption with the private key.
 */
public class RsaCipher {

    /** The public key of a PEM text ("-----BEGIN PUBLIC KEY-----" … base64 …). */
    public static PublicKey parsePublicKey(String pem) {
        if (pem == null) {
            throw new IllegalArgumentException("no public key text");
        }
        String base64 = pem.replaceAll("-----[A-Z ]+-----", "").replaceAll("\\s", "");
        try {
            byte[] der = Base64.decode(base64, Base64.DEFAULT);
            return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(der));
        } catch (Exception e) {
            throw new IllegalArgumentException("bad public key: " + e.getMessage(), e);
        }
    }

    public static byte[] encrypt(String transformation, PublicKey key, byte[] data) {
        return crypt(transformation, Cipher.ENCRYPT_MODE, key, data);
    }

    /** The secret key's bytes, encrypted with the public key. */
    public static byte[] encryptKey(String transformation, PublicKey key, SecretKey secretKey) {
        return crypt(transformation, Cipher.ENCRYPT_MODE, key, secretKey.getEncoded());
    }

    public static byte[] decrypt(String transformation, Key key, byte[] data) {
        return crypt(transformation, Cipher.DECRYPT_MODE, key, data);
    }

    private static byte[] crypt(String transformation, int mode, Key key, byte[] data) {
        try {
            Cipher cipher = Cipher.getInstance(transformation);
            cipher.init(mode, key);
            return cipher.doFinal(data);
        } catch (Exception e) {
            throw new IllegalStateException("RSA " + transformation + " failed: " + e.getMessage(), e);
        }
    }
}
