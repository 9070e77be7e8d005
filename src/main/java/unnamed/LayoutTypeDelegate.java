package unnamed;

import android.util.SparseIntArray;

import androidx.annotation.LayoutRes;

import java.util.List;

abstract public class LayoutTypeDelegate<T> {

    /**
     * Returned for null items, so a null entry gets its own view type.
     */
    private static final int NO_TYPE = -255;

    /**
     * constructor to use multiple layouts
     * @param layouts view type to layout id mapping
     */
    public LayoutTypeDelegate(SparseIntArray layouts) {
        // This constructor sets neither mode, so either register method may add to the given map.
        this.layoutIds = layouts;
    }

    /**
     * key is viewtpe, value is layoutId
     */
    private SparseIntArray layoutIds;

    public LayoutTypeDelegate() {

    }

    private boolean singleMode;
    private boolean arrayMode;

    /**
     * The map is created lazily when the no-arg constructor was used.
     */
    private void putLayout(int viewType, @LayoutRes int layoutId) {
        if (this.layoutIds == null) {
            this.layoutIds = new SparseIntArray();
        }
        this.layoutIds.put(viewType, layoutId);
    }

    private void checkMode(final boolean mode) {
        if (mode) {
            throw new RuntimeException("Don't mess two register mode");
        }
    }

    final public int getItemViewType(List<T> data, int position) {
        T t = data.get(position);
        return t != null ?
                getViewType(t)
                : NO_TYPE;
    }
    abstract protected int getViewType(T t);

    final public int getLayoutId(int viewType) {
        // Returns -404 for an unregistered type. With the no-arg constructor and no registration,
        // layoutIds is still null here.
        return layoutIds.get(viewType, -404);
    }

    /**
     * registers one kind of view type.
     *
     * @param viewType viewType would return  getItemViewType
     * @return this delegate
     */

    public LayoutTypeDelegate registerLayout(int viewType, @LayoutRes int layoutId) {
        // The flag is set before the check, so after a failed mixed call both modes are marked and
        // later calls of either kind also throw.
        this.singleMode = true;
        checkMode(arrayMode);
        putLayout(viewType, layoutId);
        return this;
    }

    /**
     * view type is actually index of varangs layoutIds
     * @param layoutIds layout ids indexed by view type
     * @return this delegate
     */
    public LayoutTypeDelegate registerLayouts(@LayoutRes int... layoutIds) {
        this.arrayMode = true;
        checkMode(singleMode);
        // The index becomes the view type: registerLayouts(a, b) maps 0 to a and 1 to b.
        for (int i = 0; i < layoutIds.length; i++) {
            putLayout(i, layoutIds[i]);
        }
        return this;
    }
}
