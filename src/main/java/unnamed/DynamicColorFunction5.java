/*
 * Adapts a MaterialDynamicColors instance to the java.util.function.Function interface. apply
 * casts its argument to DynamicScheme and passes it, with the stored instance, to the static
 * MaterialDynamicColors.H0, returning that result. andThen and compose only forward to the
 * interface defaults.
 */
package unnamed;

import com.google.android.material.color.utilities.DynamicScheme;
import com.google.android.material.color.utilities.MaterialDynamicColors;

import java.util.function.Function;

public final class DynamicColorFunction5 implements Function {

    public final MaterialDynamicColors materialDynamicColors;

    public DynamicColorFunction5(MaterialDynamicColors materialDynamicColors) {
        this.materialDynamicColors = materialDynamicColors;
    }

    public Function andThen(Function function) {
        return Function.super.andThen(function);
    }

    @Override
    public final Object apply(Object obj) {
        // The cast throws ClassCastException for any non-DynamicScheme argument; null passes the
        // cast unchanged.
        return MaterialDynamicColors.H0(this.materialDynamicColors, (DynamicScheme) obj);
    }

    public Function compose(Function function) {
        return Function.super.compose(function);
    }
}
