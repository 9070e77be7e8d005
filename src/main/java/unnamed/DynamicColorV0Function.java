/*
 * Wraps a MaterialDynamicColors instance so that the static V0 can be used as a
 * java.util.function.Function over DynamicScheme values.
 */
package unnamed;

import com.google.android.material.color.utilities.DynamicScheme;
import com.google.android.material.color.utilities.MaterialDynamicColors;

import java.util.function.Function;

public final class DynamicColorV0Function implements Function {
    public final MaterialDynamicColors colors;

    public DynamicColorV0Function(MaterialDynamicColors materialDynamicColors) {
        this.colors = materialDynamicColors;
    }

    public final Function andThen(Function function) {
        return Function.super.andThen(function);
    }

    @Override
    public final Object apply(Object obj) {
        // The argument is cast to DynamicScheme, so any other type throws ClassCastException.
        return MaterialDynamicColors.V0(this.colors, (DynamicScheme) obj);
    }

    public final Function compose(Function function) {
        return Function.super.compose(function);
    }
}
