/*
 * Wraps a MaterialDynamicColors instance as a raw Function that passes each DynamicScheme
 * argument, together with that instance, to the static helper q.
 */
package unnamed;

import com.google.android.material.color.utilities.DynamicScheme;
import com.google.android.material.color.utilities.MaterialDynamicColors;

import java.util.function.Function;

public final class DynamicColorFunction4 implements Function {
    public final MaterialDynamicColors colors;

    public DynamicColorFunction4(MaterialDynamicColors colors) {
        this.colors = colors;
    }

    public Function andThen(Function function) {
        return Function.super.andThen(function);
    }

    @Override
    public final Object apply(Object obj) {
        // The cast throws ClassCastException when the argument is not a DynamicScheme.
        return MaterialDynamicColors.q(this.colors, (DynamicScheme) obj);
    }

    public Function compose(Function function) {
        return Function.super.compose(function);
    }
}
