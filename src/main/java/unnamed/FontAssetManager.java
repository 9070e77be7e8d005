/*
 * Resolves Typeface objects for font descriptions from a delegate or asset files, using two
 * caches: one by family, one by family plus style. getTypeface checks the styled cache first; on a
 * miss resolveTypeface finds a base typeface for the family, and applyStyle derives the bold or
 * italic variant before it is stored. Asset loading uses the AssetManager of the View passed as
 * the drawable callback.
 */
package unnamed;

import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.Nullable;

import com.airbnb.lottie.FontAssetDelegate;
import com.airbnb.lottie.model.Font;
import com.airbnb.lottie.model.MutablePair;
import com.airbnb.lottie.utils.Logger;

import java.util.HashMap;
import java.util.Map;

public class FontAssetManager {
  // We need to create this once to avoid creating new objects when we create a MutablePair for doing
  // map lookups.
  private final MutablePair<String> tempKey = new MutablePair<>();
  /**
   * Styled results, keyed by a family and style pair.
   */
  private final Map<MutablePair<String>, Typeface> fontCacheByKey = new HashMap<>();
  /**
   * Base typefaces keyed by family name only, shared by every style of that family.
   */
  private final Map<String, Typeface> typefaceByFamily = new HashMap<>();
  private final AssetManager assetManager;

  private String fileExtension = ".ttf";
  @Nullable private FontAssetDelegate fontProvider;

  public FontAssetManager(Drawable.Callback callback, @Nullable FontAssetDelegate fontProvider) {
    this.fontProvider = fontProvider;
    if (!(callback instanceof View)) {
        Logger.warning("LottieDrawable must be inside of a view for images to work.");
      // Without a View there is no AssetManager, so later asset loads receive null.
      assetManager = null;
      return;
    }
    assetManager = ((View) callback).getContext().getAssets();
  }

  /**
   * Lookup order: family cache, delegate fetchFont with full arguments then family only, a
   * delegate font path loaded from assets, the font's own typeface, and last
   * fonts/<family><extension>. For family Roboto with ".ttf" that is fonts/Roboto.ttf.
   */
  private Typeface resolveTypeface(Font font) {
    String name = font.getFamily();
    Typeface cached = typefaceByFamily.get(name);
    if (cached != null) {
      return cached;
    }
    String originalName = name;
    Typeface typeface = null;
    String style = font.getStyle();
    String fontPath = font.getName();
    if (fontProvider != null) {
      typeface = fontProvider.fetchFont(name, style, fontPath);
      if (typeface == null) {
        typeface = fontProvider.fetchFont(name);
      }
    }
    if (fontProvider != null && typeface == null) {
      String path = fontProvider.getFontPath(name, style, fontPath);
      if (path == null) {
        path = fontProvider.getFontPath(name);
      }

      if (path != null) {
        typeface = Typeface.createFromAsset(assetManager, path);
      }
    }
    // A typeface carried by the font wins over any delegate result and is returned without being
    // cached by family.
    if (font.getTypeface() != null) {
      return font.getTypeface();
    }
    if (typeface == null) {
      typeface = Typeface.createFromAsset(assetManager, "fonts/" + name + fileExtension);
    }
    typefaceByFamily.put(originalName, typeface);
    return typeface;
  }

  private Typeface applyStyle(Typeface typeface, String style) {
    // Style words are matched case-sensitively: "Bold Italic" gives BOLD_ITALIC, "Bold" gives
    // BOLD, and "bold" stays NORMAL.
    boolean contains = style.contains("Italic");
    boolean contains2 = style.contains("Bold");
    int i = Typeface.NORMAL;
    if (contains && contains2) {
      i = Typeface.BOLD_ITALIC;
    } else if (contains) {
      i = Typeface.ITALIC;
    } else if (contains2) {
      i = Typeface.BOLD;
    }
    // Reuses the base typeface when its style already matches, so no derived instance is created.
    return typeface.getStyle() == i ? typeface : Typeface.create(typeface, i);
  }

  public Typeface getTypeface(Font font) {
    tempKey.set(font.getFamily(), font.getStyle());
    Typeface typeface = fontCacheByKey.get(tempKey);
    if (typeface != null) {
      return typeface;
    }
    Typeface typefaceForStyle = resolveTypeface(font);
    typefaceForStyle = applyStyle(typefaceForStyle, font.getStyle());
    fontCacheByKey.put(tempKey, typefaceForStyle);
    return typefaceForStyle;
  }

  /**
   * Only affects families that are not yet in the caches.
   */
  public void setFileExtension(String extension) {
    fileExtension = extension;
  }

  public void setFontProvider(@Nullable FontAssetDelegate fontProvider) {
    this.fontProvider = fontProvider;
  }
}
