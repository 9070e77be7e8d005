/*
 * Supplies LoadMoreViewBase with the load-more layout and its loading, load-end and load-fail view
 * ids, all taken from the adapter library's resources.
 */
package unnamed;

import com.zallalia.android.lib.adapter.R;

public final class LoadMoreViewProvider extends LoadMoreViewBase {

    @Override
    public int getLoadMoreLayoutId() {
        return R.layout.com_zallalia_base_quick_view_load_more;
    }

    @Override
    protected int getLoadEndViewId() {
        return R.id.load_more_load_end_view;
    }

    @Override
    protected int getLoadFailViewId() {
        return R.id.load_more_load_fail_view;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.load_more_loading_view;
    }
}
