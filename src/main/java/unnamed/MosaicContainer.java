package unnamed;

import android.content.Context;

import com.tencent.ams.mosaic.jsengine.animation.layer.b;

import java.util.ArrayList;
import java.util.List;

/** A box of animation layers of the given size; subclasses place the children in onLayout. */
public abstract class MosaicContainer {
    protected final Context context;
    protected final String id;
    private final float width;
    private final float height;
    protected final List<b> children = new ArrayList<>();

    public MosaicContainer(Context context, String id, float width, float height) {
        this.context = context;
        this.id = id;
        this.width = width;
        this.height = height;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    /** Left, top, width and height of a child, its size cut to what fits in the parent from there. */
    protected float[] computeBounds(float left, float top, float w, float h, float parentWidth, float parentHeight) {
        return new float[] {left, top, Math.max(0f, Math.min(w, parentWidth - left)),
                Math.max(0f, Math.min(h, parentHeight - top))};
    }

    protected abstract void onLayout();
}
