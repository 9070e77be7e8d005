/*
 * Immutable Lottie shape-fill model holding a name, a Path fill rule, an optional animatable color
 * and opacity, and enabled and hidden flags. As a ContentFactory, it creates its drawable content
 * by constructing an e with the drawable, the layer and this model.
 */
package unnamed;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.animation.content.Content;
import com.airbnb.lottie.model.animatable.AnimatableColorValue;
import com.airbnb.lottie.model.animatable.AnimatableIntegerValue;
import android.graphics.Path;

import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieDrawable;

public class ShapeFill implements ContentFactory {
    /**
     * May be null; getColor returns it as is, so callers must handle the absent case.
     */
    @Nullable
    private final AnimatableColorValue color;
    /**
     * Has no getter; its value appears only in toString.
     */
    private final boolean fillEnabled;
    private final Path.FillType fillType;
    private final boolean hidden;
    private final String name;
    /**
     * May be null, like color; getOpacity returns it unchanged.
     */
    @Nullable
    private final AnimatableIntegerValue opacity;

    /**
     * Arguments map in order to name, fillEnabled, fillType, color, opacity and hidden.
     */
    public ShapeFill(String str, boolean z, Path.FillType fillType, @Nullable AnimatableColorValue animatableColorValue, @Nullable AnimatableIntegerValue animatableIntegerValue, boolean z2) {
        this.name = str;
        this.fillEnabled = z;
        this.fillType = fillType;
        this.color = animatableColorValue;
        this.opacity = animatableIntegerValue;
        this.hidden = z2;
    }

    @Override
    public Content createContent(LottieDrawable lottieDrawable, LottieComposition lottieComposition, com.airbnb.lottie.model.layer.a layer) {
        return new com.airbnb.lottie.animation.content.e(lottieDrawable, layer, this);
    }

    @Nullable
    public AnimatableColorValue getColor() {
        return this.color;
    }

    public Path.FillType getFillType() {
        return this.fillType;
    }

    public String getName() {
        return this.name;
    }

    @Nullable
    public AnimatableIntegerValue getOpacity() {
        return this.opacity;
    }

    public boolean isHidden() {
        return this.hidden;
    }

    @Override
    public String toString() {
        // The color value itself is not printed; only fillEnabled's value appears.
        return "ShapeFill{color=, fillEnabled=" + this.fillEnabled + "}";
    }
}
