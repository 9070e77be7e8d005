/*
 * Returns a fresh, unconfigured LineBreakConfig builder from the Android text API.
 */
package unnamed;

import android.graphics.text.LineBreakConfig;

public final class LineBreakConfigFactory {

    public static LineBreakConfig.Builder newLineBreakConfigBuilder() {
        return new LineBreakConfig.Builder();
    }
}
