package unnamed;

/** Makes the 16-character AES key of a preferences file from its seed. */
public final class KeyUtils {
    private KeyUtils() {
    }

    public static String generateKey(String seed) {
        return StringHasher.hash(seed == null ? "" : seed, "UTF-8").substring(0, 16);
    }
}
