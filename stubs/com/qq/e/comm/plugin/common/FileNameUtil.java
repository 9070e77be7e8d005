// Stand-in for the Tangram ad SDK's cache-name helper (com.qq.e.comm.plugin.common.FileNameUtil): the MD5 of the URL.
package com.qq.e.comm.plugin.common;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class FileNameUtil {
    public static String getFileName(String url) {
        if (url == null) {
            return "";
        }
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(url.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (Exception e) {
            return String.valueOf(url.hashCode());
        }
    }
}
