/*
 * Copies a string to the system clipboard as plain text, giving false when the context, text or
 * clipboard service is missing.
 */
package unnamed;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * Puts text on the clipboard.
 */
public class ClipboardHelper {

    public static boolean copyText(Context context, String text) {
        if (context == null || text == null) {
            return false;
        }
        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (manager == null) {
            return false;
        }
        // Replaces whatever clip was on the clipboard; "text" is only the clip's label.
        manager.setPrimaryClip(ClipData.newPlainText("text", text));
        return true;
    }
}
