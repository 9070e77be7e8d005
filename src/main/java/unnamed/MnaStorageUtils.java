/*
 * Reads and lists files under a fixed folder on external storage, laid out as
 * module/subDir/fileName, and unpacks gzip text. readFileAsString and gunzipString both use
 * ISO-8859-1, which maps each byte to one char and back. A file's raw bytes therefore survive the
 * trip into a String, and gunzipString can recover them for GZIPInputStream. loadAppNameMapping
 * builds an appId-to-package map from the app list manager.
 */
package unnamed;

import android.os.Environment;

import com.mitator.xspeed.base.applist.data.AccAppInfo;
import com.mitator.xspeed.base.applist.data.AppInfoListManager;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;

public class MnaStorageUtils {
    private static final String CHARSET_LATIN1 = "ISO-8859-1";

    public static String buildFilePath(String module, String subDir, String fileName) {
        // Example: module "a", subDir "b" and fileName "c.txt" give the storage root plus the
        // fixed folder plus a/b/c.txt; nothing is created or checked.
        return new File(Environment.getExternalStorageDirectory(), "com/tencent/mna/" + module + "/" + subDir + "/" + fileName).toString();
    }

    public static boolean isInvalidString(String value) {
        // Null, blank and the literal text null, with or without surrounding spaces, all count as
        // invalid; " null " gives true.
        return value == null || value.trim().equals("") || value.trim().equals("null");
    }

    public static Map<String, String> loadAppNameMapping() {
        LogHelper.logDebug("getAppNameMapping");
        Map<String, String> hashMap = new HashMap<>();
        for (AccAppInfo accAppInfo : AppInfoListManager.INSTANCE.getAccAppInfoListWithDefault()) {
            // A repeated appId keeps the package name of the last entry in the list.
            hashMap.put(accAppInfo.appId, accAppInfo.packageName);
        }
        return hashMap;
    }

    public static File[] listFiles(String module) {
        return listFiles(module, "");
    }

    /**
     * Like listFiles(module): an empty subDir, so the result names the files of the module folder
     * itself.
     */
    public static String[] listFileNames(String module) {
        return listFileNames(module, "");
    }

    public static File[] listFiles(String module, String subDir) {
        File file = new File(Environment.getExternalStorageDirectory(), "com/tencent/mna/" + module + "/" + subDir);
        // A missing path or a plain file gives null, as does File.listFiles itself on an I/O
        // error, so callers must check for null.
        if (file.isDirectory()) {
            return file.listFiles();
        }
        return null;
    }

    public static String[] listFileNames(String module, String subDir) {
        File file = new File(Environment.getExternalStorageDirectory(), "com/tencent/mna/" + module + "/" + subDir);
        if (file.isDirectory()) {
            return file.list();
        }
        return null;
    }

    public static String readFileAsString(String path) {
        try {
            File file = new File(path);
            if (file.isFile() && file.exists()) {
                // Latin-1 turns each byte into exactly one char, so the string holds the file's
                // bytes unchanged; for example, byte 0xC3 becomes U+00C3.
                InputStreamReader inputStreamReader = new InputStreamReader(new FileInputStream(file), CHARSET_LATIN1);
                BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                StringBuffer stringBuffer = new StringBuffer();
                while (true) {
                    int read = bufferedReader.read();
                    if (read == -1) {
                        break;
                    }
                    stringBuffer.append((char) read);
                }
                inputStreamReader.close();
                return stringBuffer.toString();
            }
            // Missing paths and directories give null, and any exception is printed and also gives
            // null.
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String gunzipString(String data) throws IOException {
        // Null and empty input are returned as is, which avoids GZIPInputStream throwing on data
        // with no header.
        if (data == null || data.length() <= 0) {
            return data;
        }
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(data.getBytes(CHARSET_LATIN1));
        GZIPInputStream gzipInputStream = new GZIPInputStream(byteArrayInputStream);
        byte[] buffer = new byte[256];
        while (true) {
            int read = gzipInputStream.read(buffer);
            if (read < 0) {
                // read returns -1 once the gzip data ends; the collected bytes are decoded as
                // Latin-1, one char per byte.
                return byteArrayOutputStream.toString(CHARSET_LATIN1);
            }
            byteArrayOutputStream.write(buffer, 0, read);
        }
    }
}
