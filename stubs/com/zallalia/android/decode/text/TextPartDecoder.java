// Stands in for the framework's decoder of hidden text parts; hidden text is not decoded here, every part reports so.
package com.zallalia.android.decode.text;

import android.content.Context;

public final class TextPartDecoder {

    private TextPartDecoder() {
    }

    public static String fromCodes(Context context, int[] offsets) {
        throw new UnsupportedOperationException("hidden text parts are not decoded");
    }

    public static String fromResourceText(Context context, String text) {
        throw new UnsupportedOperationException("hidden text parts are not decoded");
    }

    public static String fromStoredText(Context context, String text) {
        throw new UnsupportedOperationException("hidden text parts are not decoded");
    }

    public static String storageKey(String name) {
        throw new UnsupportedOperationException("hidden text parts are not decoded");
    }
}
