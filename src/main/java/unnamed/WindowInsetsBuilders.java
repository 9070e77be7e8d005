package unnamed;

import android.view.WindowInsets;

/**
 * {@link WindowInsets.Builder} 的包装类
 */
public final class WindowInsetsBuilders {

    /**
     * 创建{@link WindowInsets.Builder}
     *
     * @return {@link WindowInsets.Builder}
     */
    public static WindowInsets.Builder createBuilder() {
        // WindowInsets.Builder exists only from Android API 29, so callers must check the SDK
        // level first.
        return new WindowInsets.Builder();
    }
}
