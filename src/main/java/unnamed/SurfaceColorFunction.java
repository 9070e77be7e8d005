/*
 * Exposes MaterialDynamicColors.c1 for the held instance as a raw java.util.function.Function from
 * DynamicScheme to its result; andThen and compose only forward to the interface defaults.
 */
package unnamed;

import com.google.android.material.color.utilities.DynamicScheme;
import com.google.android.material.color.utilities.MaterialDynamicColors;

import java.util.function.Function;

public final class SurfaceColorFunction implements Function
{
    public final MaterialDynamicColors materialColors;
    
    public SurfaceColorFunction(final MaterialDynamicColors materialColors) {
        this.materialColors = materialColors;
    }

    public Function andThen(Function function) {
        return Function.super.andThen(function);
    }
    
    @Override
    public final Object apply(final Object o) {
        // Input that is not a DynamicScheme throws ClassCastException; the held instance is passed
        // to the static call as its first argument.
        return MaterialDynamicColors.c1(this.materialColors, (DynamicScheme)o);
    }

    public Function compose(Function function) {
        return Function.super.compose(function);
    }
}
