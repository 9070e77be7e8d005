// Stand-in for the Tangram ad SDK's ad-resource cache paths (com.qq.e.comm.plugin.util.CacheFileUtil).
package com.qq.e.comm.plugin.util;

import android.content.Context;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.plugin.common.FileNameUtil;

import java.io.File;

public class CacheFileUtil {
    /** The cache file for a resource: type 1 = image, 2 = video, others by number. */
    public static File getCacheFile(int type, String posId, String url) {
        Context context = GDTADManager.getInstance().getAppContext();
        File base = context != null ? context.getCacheDir() : new File(System.getProperty("java.io.tmpdir"));
        String kind = type == 1 ? "image" : type == 2 ? "video" : String.valueOf(type);
        File dir = new File(new File(new File(base, "gdt_splash"), kind), posId == null ? "_" : posId);
        return new File(dir, FileNameUtil.getFileName(url));
    }
}
