package unnamed;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests as 32 lowercase hex characters, of bytes or of a string's UTF-8 bytes. They name
 * cache keys and check downloads against the md5 the server sends.
 */
public final class DigestUtil {
    private DigestUtil() {
    }

    public static String md5(byte[] data) {
        if (data == null) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(data);
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String md5(String text) {
        return text == null ? "" : md5(text.getBytes(StandardCharsets.UTF_8));
    }

    public static String hashBytes(byte[] data) {
        return md5(data);
    }

    public static String hashString(String text) {
        return md5(text);
    }

    public static String getMd5(String text) {
        return md5(text);
    }

    public static String digest(String text) {
        return md5(text);
    }

    public static String g(String text) {
        return md5(text);
    }
}
