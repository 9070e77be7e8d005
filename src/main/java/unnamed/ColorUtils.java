/*
 * Helpers on packed ARGB int colors: they clamp and replace the alpha byte, pull out single
 * channels by shifting and masking, format colors as hex strings, invert them, and classify them
 * by alpha or HSV brightness. All methods are static except parseColorSafe. Every hex formatter
 * funnels into formatHex, and blend hands off to the AndroidX class of the same name.
 */
package unnamed;

import android.graphics.Color;

public class ColorUtils {
    private static final ThreadLocal<float[]> hsvCache = new ThreadLocal<>();

    public static int withAlphaFraction(float fraction, int base) {
        // Scales a 0..1 fraction to 0..255 and truncates, so 0.5 gives (int) 127.5 = 127.
        // withAlpha clamps out-of-range results, so 1.2 (306) becomes 255.
        return withAlpha((int) (255.0f * fraction), base);
    }

    public static int withAlpha(int alpha, int base) {
        // Clamps alpha to 0..255, keeps the low 24 RGB bits of base and puts alpha in the top
        // byte, dropping any old alpha: withAlpha(128, 0xFF112233) gives 0x80112233.
        if (alpha > 255) {
            alpha = 255;
        } else if (alpha < 0) {
            alpha = 0;
        }
        return (base & 16777215) | (alpha << 24);
    }

    public static final String toRgbHex(int color) {
        // Six digits only, because hasAlpha is false: 0xFF0A0B0C gives "#0A0B0C".
        return toHex(color, false);
    }

    public static final String toArgbHex(int alpha, int color) {
        // The alpha argument replaces the color's own alpha byte: toArgbHex(128, 0xFF0A0B0C) gives
        // "#800A0B0C".
        return formatHex(alpha, color, true, true);
    }

    public static final String formatHex(int alpha, int color, boolean hasAlpha, boolean capital) {
        StringBuffer sb = new StringBuffer();
        // Integer.toHexString drops leading zeros (10 gives "a"), so each part is padded to two
        // digits below. alpha is not clamped, so callers keep it within 0..255.
        String alphaStr = Integer.toHexString(alpha);
        String redStr = Integer.toHexString(Color.red(color));
        String greenStr = Integer.toHexString(Color.green(color));
        String blueStr = Integer.toHexString(Color.blue(color));
        if (hasAlpha && alphaStr.length() == 1) {
            alphaStr = "0" + alphaStr;
        }
        if (redStr.length() == 1) {
            redStr = "0" + redStr;
        }
        if (greenStr.length() == 1) {
            greenStr = "0" + greenStr;
        }
        if (blueStr.length() == 1) {
            blueStr = "0" + blueStr;
        }
        sb.append("#");
        if (hasAlpha) {
            sb.append(alphaStr);
        }
        sb.append(redStr);
        sb.append(greenStr);
        sb.append(blueStr);
        // Uppercasing runs on the finished string, so the leading '#' is unaffected.
        if (capital) {
            return sb.toString().toUpperCase();
        }
        return sb.toString();
    }

    public static final String toHex(int color, boolean hasAlpha) {
        // Always passes alpha 255, so with hasAlpha true the result starts "#FF" whatever the
        // color's own alpha.
        return formatHex(255, color, hasAlpha, true);
    }

    public static int alphaOf(int c) {
        // The arithmetic shift copies the sign bit when alpha is above 127, so the mask is needed:
        // 0x80FFFFFF gives 128, not a negative number.
        return (c >> 24) & 255;
    }

    public static int blueOf(int c) {
        return c & 255;
    }

    public static float brightnessOf(int color) {
        // Returns V of HSV in 0..1, which is the largest RGB channel divided by 255; alpha plays
        // no part.
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        return hsv[2];
    }

    // Inverts the RGB channels, keeping alpha
    public static int invertColor(int color) {
        // Example: 0x80102030 becomes 0x80EFDFCF, with the top byte read and written back
        // unchanged.
        return (255 - (color & 255))
                | (((color >> 24) & 255) << 24)
                | ((255 - ((color >> 16) & 255)) << 16)
                | ((255 - ((color >> 8) & 255)) << 8);
    }

    public final int parseColorSafe(String colorStr) {
        int color = 0;
        // Any exception thrown by Color.parseColor yields 0 (fully transparent black), which
        // callers cannot tell apart from a real "#00000000".
        try {
            return Color.parseColor(colorStr);
        } catch (Exception e) {
            e.printStackTrace();
            return color;
        }
    }

    public static int greenOf(int c) {
        return (c >> 8) & 255;
    }

    public static int redOf(int c) {
        return (c >> 16) & 255;
    }

    public static boolean isTranslucent(int c) {
        return alphaOf(c) < 255;
    }

    public static boolean isLight(int c) {
        // Uses HSV brightness rather than perceived luminance, so pure blue 0xFF0000FF (V = 1)
        // counts as light.
        return brightnessOf(c) > 0.5d;
    }

    public static int makeOpaque(int c) {
        // Forces the alpha byte to 0xFF and leaves RGB as it is.
        return c | 0xff000000;
    }

    /**
     * The color a fraction of the way from {@code from} to {@code to}, each channel (alpha too)
     * mixed linearly: 0 gives from, 1 gives to.
     */
    public static int blend(int from, int to, float fraction) {
        return androidx.core.graphics.ColorUtils.blendARGB(from, to, fraction);
    }
}
