/*
 * Bundles four nullable final values, two of type id and two of type jd, each set once in the
 * constructor and stored in the order passed.
 */
package unnamed;

import androidx.annotation.Nullable;

public class ResultPair {
    @Nullable
    public final id firstId;
    @Nullable
    public final id secondId;
    @Nullable
    public final jd firstInfo;
    @Nullable
    public final jd secondInfo;

    public ResultPair(@Nullable id bitmapPath, @Nullable id secondFramePath, @Nullable jd bitmapInfo, @Nullable jd secondFrameInfo) {
        this.firstId = bitmapPath;
        this.secondId = secondFramePath;
        this.firstInfo = bitmapInfo;
        this.secondInfo = secondFrameInfo;
    }
}
