package unnamed;

/** How many times larger than its view a bitmap may be before the big-bitmap check flags it. */
public final class BitmapSizeThreshold {
    private static final float RATIO = 2f;

    private BitmapSizeThreshold() {
    }

    public static float getRatio() {
        return RATIO;
    }
}
