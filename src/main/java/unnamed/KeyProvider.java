package unnamed;

import android.content.Context;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import java.security.KeyStore;

import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

/**
 * AES keys: a fresh one for a single envelope (createKey), or one kept in the Android KeyStore
 * under an alias and made on first use (getKey, for AES/CBC/PKCS7Padding). Failures are printed
 * and give null.
 */
public class KeyProvider {

    public static final String PROVIDER_NAME = "AndroidKeyStore";

    public static SecretKey createKey() {
        try {
            KeyGenerator generator = KeyGenerator.getInstance("AES");
            generator.init(256);
            return generator.generateKey();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static SecretKey getKey(Context context, String alias) {
        try {
            KeyStore keyStore = KeyStore.getInstance(PROVIDER_NAME);
            keyStore.load(null);
            if (!keyStore.containsAlias(alias)) {
                KeyGenerator generator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, PROVIDER_NAME);
                generator.init(new KeyGenParameterSpec.Builder(alias,
                        KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                        .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                        .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                        .build());
                return generator.generateKey();
            }
            return (SecretKey) keyStore.getKey(alias, null);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
