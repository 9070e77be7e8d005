/*
 * Factory creating an Android grapheme-cluster segment finder for the given text, measured with
 * the given paint.
 */
package unnamed;

import android.text.GraphemeClusterSegmentFinder;
import android.text.TextPaint;

public final class TextSegmentFinders {

    public static GraphemeClusterSegmentFinder newGraphemeClusterSegmentFinder(
            CharSequence text, TextPaint paint) {
        return new GraphemeClusterSegmentFinder(text, paint);
    }
}
