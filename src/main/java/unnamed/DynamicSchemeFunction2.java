/*
 * Adapts MaterialDynamicColors.W0 to java.util.function.Function by binding the colors instance at
 * construction, so apply takes only a DynamicScheme. apply casts its argument, so anything else
 * throws ClassCastException. andThen and compose just use the interface defaults.
 */
package unnamed;

import com.google.android.material.color.utilities.DynamicScheme;
import com.google.android.material.color.utilities.MaterialDynamicColors;

import java.util.function.Function;

public final class DynamicSchemeFunction2 implements Function {

    public final MaterialDynamicColors dynamicColors;

    public DynamicSchemeFunction2(MaterialDynamicColors dynamicColors) {
        this.dynamicColors = dynamicColors;
    }

    @Override
    public Function andThen(Function function) {
        return Function.super.andThen(function);
    }

    @Override
    public final Object apply(Object obj) {
        return MaterialDynamicColors.W0(this.dynamicColors, (DynamicScheme) obj);
    }

    @Override
    public Function compose(Function function) {
        return Function.super.compose(function);
    }
}
