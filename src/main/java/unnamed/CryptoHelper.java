/*
 * Groups the app's encryption helpers: native string encryption through NetComm with Base64 text,
 * AES/CBC encryption with keys from KeyProvider, and a hybrid envelope. In the envelope a payload
 * is AES-encrypted and its key is RSA-OAEP-encrypted with a public key read from assets. The
 * string methods catch exceptions and return "", while the envelope and AES/CBC methods have no
 * catch of their own.
 */
package unnamed;

import android.content.Context;
import android.util.Base64;

import com.zallalia.android.decode.text.TextPartDecoder;
import com.talrolor.mnanetcomm.wrapper.NetComm;

import java.nio.charset.StandardCharsets;
import java.security.PublicKey;

import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class CryptoHelper {

    /**
     * Joins four decoded parts in order: the hex text run through NetComm, the codes, the string
     * resource whose id is releaseDebugFlag, and the stored value under the key derived from
     * sharedKeyName. A failure in any one part makes the whole result "".
     */
    public static String decodeConfigText(Context context, String text, int[] offsets, int releaseDebugFlag, String sharedKeyName) {
        try {
            return new String(NetComm.aesCrypt(HexConverter.hexToBytes(text), 1)) +
                    TextPartDecoder.fromCodes(context, offsets) +
                    TextPartDecoder.fromResourceText(context, context.getResources().getString(releaseDebugFlag)) +
                    TextPartDecoder.fromStoredText(context, KeyValueStore.getString(TextPartDecoder.storageKey(sharedKeyName), ""));
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    private static PublicKey publicKey;

    public static PublicKey loadPublicKey(Context context, String keyFilePath) {
        return RsaCipher.parsePublicKey(AssetHelper.INSTANCE.readAsset(context, keyFilePath));
    }

    /**
     * Loads mna_public.pem once and keeps it in a static field, so the context passed on later
     * calls is ignored.
     */
    public static PublicKey getPublicKey(Context context) {
        if (publicKey == null) {
            publicKey = loadPublicKey(context, "mna_public.pem");
        }
        return publicKey;
    }

    public static PayloadKeyPair buildEnvelope(Context context, String publicKeyFilePath, String payload) {
        return buildEnvelopeFromKey(context, KeyProvider.createKey(), publicKeyFilePath, payload);
    }

    /**
     * The key text's bytes in the platform default charset become the raw AES key, so 16 ASCII
     * characters give a 16-byte key.
     */
    public static PayloadKeyPair buildEnvelopeWithKeyBytes(Context context, String keyBytesText, String publicKeyFilePath, String payload) {
        return buildEnvelopeFromKey(context, new SecretKeySpec(keyBytesText.getBytes(), "AES"), publicKeyFilePath, payload);
    }

    /**
     * Loads the public key from publicKeyFilePath on every call instead of using the cached
     * getPublicKey value. The PayloadKeyPair holds the encrypted key followed by both parts
     * returned by the AES step.
     */
    public static PayloadKeyPair buildEnvelopeFromKey(Context context, SecretKey secretKey, String publicKeyFilePath, String payload) {
        BytePair encryptedPayload = CipherEngine.crypt("AES/CBC/PKCS7Padding", secretKey, null, 1, payload.getBytes());
        PublicKey publicKey = loadPublicKey(context, publicKeyFilePath);
        byte[] encryptedKey = RsaCipher.encryptKey("RSA/ECB/OAEPWithSHA-256AndMGF1Padding", publicKey, secretKey);
        return new PayloadKeyPair(encryptedKey, encryptedPayload.first, encryptedPayload.second);
    }

    /**
     * Sends the UTF-8 bytes through NetComm with mode 0 and Base64-encodes the result with default
     * flags; decryptNativeString reverses this with mode 1.
     */
    public static String encryptNativeString(String plainText) {
        try {
            return Base64.encodeToString(NetComm.aesCrypt(plainText.getBytes(StandardCharsets.UTF_8), 0), 0);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String decryptNativeString(String base64Text) {
        try {
            return new String(NetComm.aesCrypt(Base64.decode(base64Text, 0), 1));
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static BytePair encryptAesCbc(Context context, String aliasName, byte[] plainData) {
        return CipherEngine.crypt("AES/CBC/PKCS7Padding",
                KeyProvider.getKey(context, aliasName),
                null,
                1,
                plainData);
    }

    /**
     * Uses mode 2 and the caller's IV where encryptAesCbc uses mode 1 and a null IV. Only the
     * second half of the result is returned, and a null result from CipherEngine gives null.
     */
    public static byte[] decryptAesCbc(Context context, String aliasName, byte[] iv, byte[] encryptData) {
        BytePair cipherBytes = CipherEngine.crypt("AES/CBC/PKCS7Padding",
                KeyProvider.getKey(context, aliasName),
                iv,
                2,
                encryptData);
        if (cipherBytes != null) {
            return cipherBytes.second;
        }
        return null;
    }
}
