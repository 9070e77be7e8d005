/*
 * Casts an Object to android.text.SegmentFinder; an argument of any other type throws
 * ClassCastException.
 */
package unnamed;

import android.text.SegmentFinder;

public final class SegmentFinderCompat {

    public static SegmentFinder toSegmentFinder(Object finder) {
        return ((SegmentFinder) finder);
    }
}
