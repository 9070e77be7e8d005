/*
 * Abstract base for turning a drawable into a MappedDrawable, with separate hooks for static and
 * animated input that may return null; the default name is the runtime class name.
 */
package unnamed;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class DrawableMapper {
    @NonNull
    public String getName2() {
        return getClass().getName();
    }

    @Nullable
    public abstract MappedDrawable transformStatic(@Nullable Drawable drawable);

    @Nullable
    public abstract MappedDrawable transformAnimated(@Nullable Drawable drawable);

}
