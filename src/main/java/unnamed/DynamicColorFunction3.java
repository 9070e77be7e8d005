/*
 * Adapts a MaterialDynamicColors instance to a plain java.util.function.Function that maps a
 * DynamicScheme to the value returned by MaterialDynamicColors.A0. andThen and compose only
 * delegate to the interface defaults.
 */
package unnamed;

import com.google.android.material.color.utilities.DynamicScheme;
import com.google.android.material.color.utilities.MaterialDynamicColors;

import java.util.function.Function;

public final class DynamicColorFunction3 implements Function {
    public final MaterialDynamicColors colors;

    public DynamicColorFunction3(MaterialDynamicColors colors) {
        this.colors = colors;
    }

    public Function andThen(Function function) {
        return Function.super.andThen(function);
    }

    @Override
    public final Object apply(Object obj) {
        // The cast throws ClassCastException when the argument is not a DynamicScheme.
        return MaterialDynamicColors.A0(this.colors, (DynamicScheme) obj);
    }

    public Function compose(Function function) {
        return Function.super.compose(function);
    }
}
