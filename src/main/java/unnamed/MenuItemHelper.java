/*
 * Static pass-throughs that set a menu item's content description or tooltip on a SupportMenuItem
 * and return the item that call returns, so calls can be chained.
 */
package unnamed;

import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.internal.view.SupportMenuItem;

public final class MenuItemHelper {

    @NonNull
    public static MenuItem setContentDescription(
        SupportMenuItem supportMenuItem, @Nullable CharSequence contentDescription) {
        return supportMenuItem.setContentDescription(contentDescription);
    }

    @NonNull
    public static MenuItem setTooltipText(SupportMenuItem supportMenuItem, @Nullable CharSequence tooltipText) {
        return supportMenuItem.setTooltipText(tooltipText);
    }
}
