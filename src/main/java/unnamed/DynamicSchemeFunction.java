/*
 * Adapts a MaterialDynamicColors instance into a raw java.util.function.Function so it can be
 * passed wherever a Function is expected; apply casts its argument to DynamicScheme and hands it,
 * with the captured instance, to the static MaterialDynamicColors.h1.
 */
package unnamed;

import com.google.android.material.color.utilities.DynamicScheme;
import com.google.android.material.color.utilities.MaterialDynamicColors;

import java.util.function.Function;

public final /* synthetic */ class DynamicSchemeFunction implements Function {
    public final /* synthetic */ MaterialDynamicColors materialDynamicColors;

    public /* synthetic */ DynamicSchemeFunction(MaterialDynamicColors materialDynamicColors) {
        this.materialDynamicColors = materialDynamicColors;
    }

    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        // An argument that is not a DynamicScheme fails here with ClassCastException.
        return MaterialDynamicColors.h1(this.materialDynamicColors, (DynamicScheme) obj);
    }

    @Override // java.util.function.Function
    public /* synthetic */ Function andThen(Function function) {
        return Function.super.andThen(function);
    }

    @Override // java.util.function.Function
    public /* synthetic */ Function compose(Function function) {
        return Function.super.compose(function);
    }
}
