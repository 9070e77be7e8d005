/*
 * Describes a tab item: normal and selected drawable resources, a title and an alpha.
 */
package unnamed;

import androidx.annotation.DrawableRes;

public interface IconItem {

    @DrawableRes
    int getIconRes();

    @DrawableRes
    int getSelectedIconRes();

    String getTabTitle();

    float getAlpha();
}
