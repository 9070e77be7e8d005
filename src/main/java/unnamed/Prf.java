package unnamed;

/** The pseudo-random function of a PBKDF2 key derivation: keyed once, then applied to each block. */
public interface Prf {
    void init(byte[] key);

    byte[] doFinal(byte[] data);

    /** Length in bytes of each output. */
    int getMacLength();
}
