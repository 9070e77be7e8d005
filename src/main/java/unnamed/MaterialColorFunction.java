/*
 * Adapts a MaterialDynamicColors instance into a raw java.util.function.Function. apply casts its
 * argument to DynamicScheme and passes it, with the held colors, to MaterialDynamicColors.W.
 * andThen and compose only delegate to the interface defaults.
 */
package unnamed;

import com.google.android.material.color.utilities.DynamicScheme;
import com.google.android.material.color.utilities.MaterialDynamicColors;

import java.util.function.Function;

public final class MaterialColorFunction implements Function {
    public final MaterialDynamicColors colors;

    public MaterialColorFunction(MaterialDynamicColors colors) {
        this.colors = colors;
    }

    public Function andThen(Function function) {
        return Function.super.andThen(function);
    }

    @Override
    public final Object apply(Object scheme) {
        return MaterialDynamicColors.W(this.colors, ((DynamicScheme) scheme));
    }

    public Function compose(Function function) {
        return Function.super.compose(function);
    }
}
