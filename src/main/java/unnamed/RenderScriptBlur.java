package unnamed;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RSRuntimeException;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

public class RenderScriptBlur {
    /**
     * Blurs the bitmap in place and returns it; the allocations and the script are released
     * afterwards.
     */
    @TargetApi(18)
    public static Bitmap blurBitmap(Context context, Bitmap bitmap, int radius) throws RSRuntimeException {
        RenderScript renderScript = null;
        Allocation input = null;
        Allocation output = null;
        ScriptIntrinsicBlur blur = null;
        try {
            // From target SDK 23 this is the process's shared context, reused by later calls.
            renderScript = RenderScript.create(context);
            renderScript.setMessageHandler(new RenderScript.RSMessageHandler());
            input = Allocation.createFromBitmap(renderScript, bitmap, Allocation.MipmapControl.MIPMAP_NONE,
                    Allocation.USAGE_SCRIPT);
            output = Allocation.createTyped(renderScript, input.getType());
            // U8_4 expects a four-channel 8-bit bitmap such as ARGB_8888.
            blur = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
            blur.setInput(input);
            // ScriptIntrinsicBlur accepts radii only in (0, 25]; other values throw.
            blur.setRadius(radius);
            blur.forEach(output);
            // The output allocation has the same type as the input, so the copy back fits the
            // source bitmap.
            output.copyTo(bitmap);
            return bitmap;
        } finally {
            if (renderScript != null) {
                // Leaves other contexts alone; destroy does nothing to the shared process context.
                renderScript.destroy();
            }
            if (input != null) {
                input.destroy();
            }
            if (output != null) {
                output.destroy();
            }
            if (blur != null) {
                blur.destroy();
            }
        }
    }
}
