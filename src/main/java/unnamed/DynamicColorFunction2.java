/*
 * Adapts MaterialDynamicColors to a java.util.function.Function that takes a DynamicScheme and
 * passes it, with the held colors, to MaterialDynamicColors.z0.
 */
package unnamed;

import com.google.android.material.color.utilities.DynamicScheme;
import com.google.android.material.color.utilities.MaterialDynamicColors;

import java.util.function.Function;

public final class DynamicColorFunction2 implements Function {
    public final MaterialDynamicColors colors;

    public DynamicColorFunction2(MaterialDynamicColors colors) {
        this.colors = colors;
    }

    public Function andThen(Function after) {
        return Function.super.andThen(after);
    }

    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        return MaterialDynamicColors.z0(this.colors, (DynamicScheme) obj);
    }

    public Function compose(Function before) {
        return Function.super.compose(before);
    }
}
