// Stand-in for the Tangram ad SDK's background image helper (com.qq.e.comm.plugin.base.media.image.BackgroundImageHelper).
package com.qq.e.comm.plugin.base.media.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import java.io.File;

public class BackgroundImageHelper {
    /** Shows the cached image file as the view's background; a missing or unreadable file leaves it as is. */
    public static void setBackgroundImage(View view, File file) {
        if (view == null || file == null || !file.isFile()) {
            return;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        if (bitmap != null) {
            view.setBackground(new BitmapDrawable(view.getResources(), bitmap));
        }
    }
}
