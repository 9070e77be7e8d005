/*
 * Starts a Typeface.Builder that reads font data from an open file descriptor.
 */
package unnamed;

import android.graphics.Typeface;

import java.io.FileDescriptor;

public final class TypefaceBuilders {
    public static Typeface.Builder createBuilder(FileDescriptor obj) {
        return new Typeface.Builder(obj);
    }
}
