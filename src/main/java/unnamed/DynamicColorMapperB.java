/*
 * Adapts a MaterialDynamicColors instance into a raw Function. apply casts its argument to
 * DynamicScheme, hands it with the stored instance to the static J0, and returns that result.
 * andThen and compose keep the interface's default chaining.
 */
package unnamed;

import com.google.android.material.color.utilities.DynamicScheme;
import com.google.android.material.color.utilities.MaterialDynamicColors;

import java.util.function.Function;

public final class DynamicColorMapperB implements Function {
    public final MaterialDynamicColors dynamicColors;

    public DynamicColorMapperB(MaterialDynamicColors dynamicColors) {
        this.dynamicColors = dynamicColors;
    }

    @Override
    public Function andThen(Function function) {
        return Function.super.andThen(function);
    }

    @Override
    public Function compose(Function function) {
        return Function.super.compose(function);
    }

    @Override
    public final Object apply(Object obj) {
        // Any argument that is not a DynamicScheme throws ClassCastException.
        return MaterialDynamicColors.J0(this.dynamicColors, (DynamicScheme) obj);
    }
}
