package unnamed;

/**
 * Dialog strings from the app's resources; the same lookup as ResourceUtils.
 */
public final class ResourceStrings {
    private ResourceStrings() {
    }

    public static String getString(int resId) {
        return ResourceUtils.getString(resId);
    }
}
