package unnamed;

/** A list's load-more footer: its layout and the views of its end, fail and loading states. */
public abstract class LoadMoreViewBase {
    public abstract int getLoadMoreLayoutId();

    protected abstract int getLoadEndViewId();

    protected abstract int getLoadFailViewId();

    protected abstract int getLoadingViewId();
}
