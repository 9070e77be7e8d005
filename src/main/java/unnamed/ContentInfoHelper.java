/*
 * Wraps the ContentInfo.Builder copy constructor, giving a builder seeded from an existing
 * ContentInfo.
 */
package unnamed;

import android.view.ContentInfo;

public final class ContentInfoHelper {
   public static ContentInfo.Builder createBuilder(ContentInfo contentInfo) {
      return new ContentInfo.Builder(contentInfo);
   }
}
