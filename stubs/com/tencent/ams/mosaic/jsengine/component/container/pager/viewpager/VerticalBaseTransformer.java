// Stand-in for the Mosaic engine's vertical pager transformer base (com.tencent.ams.mosaic.jsengine.component.container.pager.viewpager.VerticalBaseTransformer).
package com.tencent.ams.mosaic.jsengine.component.container.pager.viewpager;

import android.view.View;

public abstract class VerticalBaseTransformer {
    /** Places one page; position 0 is the current page, negative ones are above it. */
    protected abstract void transformPage(View view, float position);

    /** Called by the pager for each page while it scrolls. */
    public void transform(View page, float position) {
        if (page != null) {
            transformPage(page, position);
        }
    }
}
