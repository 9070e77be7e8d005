/*
 * Wraps a MaterialDynamicColors instance as a raw java.util.function.Function. apply casts its
 * argument to DynamicScheme and returns whatever the static MaterialDynamicColors.B0 gives for the
 * stored colors and that scheme. andThen and compose keep the interface's default chaining.
 */
package unnamed;

import com.google.android.material.color.utilities.DynamicScheme;
import com.google.android.material.color.utilities.MaterialDynamicColors;

import java.util.function.Function;

public final class DynamicSchemeFunctionB implements Function {
    public final MaterialDynamicColors colors;

    @Override // java.util.function.Function
    public Function andThen(Function function) {
        return Function.super.andThen(function);
    }

    @Override // java.util.function.Function
    public Function compose(Function function) {
        return Function.super.compose(function);
    }

    public DynamicSchemeFunctionB(MaterialDynamicColors materialDynamicColors) {
        this.colors = materialDynamicColors;
    }

    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        // An argument that is not a DynamicScheme throws ClassCastException here.
        return MaterialDynamicColors.B0(this.colors, (DynamicScheme) obj);
    }
}
