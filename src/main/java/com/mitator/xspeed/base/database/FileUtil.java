/*
 * Static helpers that copy, read, write and prune files in app assets and device storage.
 * copyAssetToPath chains getInputStreamFromAsset (optional gzip or zip decoding) into
 * getOutputStream (optional gzip or zip encoding) and hands both to fastChannelCopy, which closes
 * them. The byte and string readers share getBytesFromInputStream, and the JSON device-id writer
 * goes through writeStringToFile. Most methods print or log exceptions and then return an empty
 * value, false or nothing instead of throwing.
 */
package com.mitator.xspeed.base.database;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.mitator.xspeed.core.MnaContext;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.channels.Channels;
import java.nio.channels.ReadableByteChannel;
import java.nio.channels.WritableByteChannel;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.json.JSONObject;

import unnamed.AppLogger;
import unnamed.DeviceInfoUtils;

public class FileUtil {
    /**
     * Compression codes passed as srcCompType and dstCompType and compared by value. Any other
     * number means the bytes are copied unchanged.
     */
    public static int COM_TYPE_NONE = 0;
    public static int COM_TYPE_ZIP = 1;
    public static int COM_TYPE_GZ = 2;

    /**
     * Throws IOException when destFileName ends with a separator. When override is false and the
     * target already exists, it returns without copying.
     */
    public static void copyAssetToPath(Context context, String srcAssetsDir, String destPathName, String destFileName, int srcCompType, int dstCompType, boolean override) throws NullPointerException, IOException {
        if (destFileName.endsWith(File.separator)) {
            AppLogger.logInfo("[copyAssetToPath] dest file can not be directory");
            throw new IOException();

        }
        File dest = new File(destPathName, destFileName);
        if (!override && dest.exists()) {
            return;
        }
        File destDir = new File(destPathName);
        if (!destDir.exists()) {
            destDir.mkdirs();
        }
        // The source is opened before the destination, so the source must be closed by hand if
        // opening the destination fails.
        InputStream src = getInputStreamFromAsset(context, srcAssetsDir, srcCompType);
        OutputStream dst;
        try {
            dst = getOutputStream(context, destPathName, destFileName, dstCompType);
        } catch (IOException | RuntimeException e) {
            src.close();
            throw e;
        }

        ReadableByteChannel sourceChannel = Channels.newChannel(src);
        WritableByteChannel destinationChannel = Channels.newChannel(dst);

        // fastChannelCopy closes both channels, and that closes the wrapped streams. Closing is
        // what flushes the buffered writer and writes any gzip or zip trailer.
        fastChannelCopy(sourceChannel, destinationChannel);
    }

    /**
     * Copies one file into destPathName/destFileName, overwriting it. A missing read permission,
     * an unreadable source, an empty destination path or any exception is logged and ends the call
     * quietly.
     */
    public static void copyFileToPath(Context mContext, String originPathName, String destPathName, String destFileName) {

        try {
            if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                Log.d("copyFileToPath", "no MnaPermission");
                return;
            }

            File originFile = new File(originPathName);
            if (!originFile.exists() || !originFile.isFile() || !originFile.canRead()) {
                Log.d("copyFileToPath", "originFile bad");
                return;
            }

            if (TextUtils.isEmpty(destPathName)) {
                Log.d("copyFileToPath", "destPathName error");
                return;
            }
            File file = new File(destPathName);
            if (!file.exists()) {
                file.mkdirs();
            }

            File destFile = new File(file, destFileName);
            if (!destFile.exists()) {
                destFile.createNewFile();
            }

            FileInputStream fis = new FileInputStream(originPathName);
            try {
                // Opening with append set to false truncates the file, so the newly created file
                // and an existing one both end up holding only the copied bytes.
                FileOutputStream fio = new FileOutputStream(destFile, false);
                try {
                    // Copies in 1 KB chunks and writes only the count each read returns, so the
                    // last partial chunk is written exactly.
                    byte[] temp = new byte[1024];
                    int flag;
                    while (-1 != (flag = fis.read(temp))) {
                        fio.write(temp, 0, flag);
                    }
                    fio.flush();
                } finally {
                    fio.close();
                }
            } finally {
                fis.close();
            }
        } catch (Exception e) {
            Log.d("copyFileToPath", "exception:" + e.getMessage());
            e.printStackTrace();
        }
    }

    public static void delete(String path) {
        try {
            File file = new File(path);
            delete(file);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes entries under path whose last-modified age exceeds scope days, looking at most three
     * levels deep. A stale entry is removed whole, while a fresh folder is descended into. With
     * scope 7 the cutoff is 7 × 86,400,000 = 604,800,000 ms.
     */
    public static void deleteFiles(String path, int scope) {
        int maxDay = scope;
        File fileSend = new File(path);
        if (fileSend.exists()) {
            File[] files = fileSend.listFiles();
            if (files != null && files.length > 0) {
                for (File file : files) {
                    long time = (System.currentTimeMillis() - file.lastModified());
                    // The long literal makes the multiplication happen in long arithmetic, so
                    // large day counts do not overflow an int.
                    if (time > maxDay * 86400000L) { //超过保存天数则删除整个文件夹
                        FileUtil.delete(file);
                    } else {
                        // listFiles returns null for a plain file, so a fresh file at this level
                        // is simply left alone.
                        File[] child = file.listFiles();
                        if (child != null && child.length > 0) {
                            for (File file1 : child) {
                                time = (System.currentTimeMillis() - file1.lastModified());
                                if (time > maxDay * 86400000L) {
                                    FileUtil.delete(file1);
                                } else {
                                    File[] child2 = file1.listFiles();
                                    if (child2 != null && child2.length > 0) {
                                        for (File file2 : child2) {
                                            time = (System.currentTimeMillis() - file2.lastModified());
                                            // The third level is only pruned. Fresh folders here
                                            // are not searched further.
                                            if (time > maxDay * 86400000L) {
                                                FileUtil.delete(file2);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Does nothing if either channel is null. Exceptions during the copy are printed rather than
     * thrown, so callers cannot tell a failed copy from a successful one, and both channels are
     * closed in every case.
     */
    public static void fastChannelCopy(ReadableByteChannel src, WritableByteChannel dest) throws IOException, NullPointerException {
        if (src == null || dest == null) {
            return;
        }
        // A 16 KB direct buffer is reused across reads. compact keeps any bytes the write did not
        // take, and the loop after EOF drains the rest.
        final ByteBuffer buffer = ByteBuffer.allocateDirect(16 * 1024);
        try {
            while (src.read(buffer) != -1) {
                // prepare the buffer to be drained
                buffer.flip();
                // write to the channel, may block
                dest.write(buffer);
                // If partial transfer, shift remainder down
                // If buffer is empty, same as doing clear()
                buffer.compact();
            }
            // EOF will leave buffer in fill state
            buffer.flip();
            // make sure the buffer is fully drained.
            while (buffer.hasRemaining()) {
                dest.write(buffer);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            src.close();
            dest.close();
        }

    }

    /**
     * Any failure, including a missing asset, gives an empty array rather than null.
     */
    public static byte[] getBytesFromAsset(Context context, String assetName) {
        try {
            InputStream is = context.getAssets().open(assetName);
            return getBytesFromInputStream(is);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new byte[]{};
    }

    /**
     * Reads to the end of the stream and closes the stream it was given, so the caller must not
     * use it afterwards.
     */
    public static byte[] getBytesFromInputStream(InputStream is) throws IOException {
        int len = 0;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        while ((len = is.read(buffer)) != -1) {
            baos.write(buffer, 0, len);
        }
        byte[] data = baos.toByteArray();
        is.close();
        baos.close();
        return data;
    }

    /**
     * Free space in bytes is the available block count times the block size, for example 1,000
     * blocks × 4,096 bytes = 4,096,000.
     */
    public static long getExternalStorageSizeByte() {
        File sdcartPath = Environment.getExternalStorageDirectory();
        StatFs statfs = new StatFs(sdcartPath.getPath());
        long blocks = statfs.getAvailableBlocksLong();
        long blocksize = statfs.getBlockSizeLong();
        return (blocks * blocksize);
    }

    private static InputStream getInputStreamFromAsset(Context context, String srcAssetsDir, int srcCompType) throws IOException {
        AppLogger.logInfo("[getInputStreamFromAsset] srcAsset:" + srcAssetsDir);
        // The asset root listing is only written to the debug log and does not affect which asset
        // is opened.
        String[] list = context.getAssets().list("");
        for (String fileName : list) {
            AppLogger.logDebug("[getInputStreamFromAsset] fileName:" + fileName);
        }

        InputStream is = context.getAssets().open(srcAssetsDir);
        // For GZ the stream is decompressed on the fly.
        if (srcCompType == COM_TYPE_GZ) {
            is = new GZIPInputStream(is);
        } else if (srcCompType == COM_TYPE_ZIP) {
            ZipInputStream zis = new ZipInputStream(is);
            // For ZIP the stream is moved to the first entry, so reads return that entry's content
            // and stop at its end.
            zis.getNextEntry();
            is = zis;
        }
        return is;
    }

    /**
     * Creates any missing folders and the file, truncates it and wraps it in a buffered stream.
     * Gzip is applied only on SDK 19 or later and zip only on SDK 24 or later. Below those levels
     * the bytes are written uncompressed under the same name.
     */
    public static OutputStream getOutputStream(Context context, String destPathName, String destFileName, int dstCompType) throws IOException {
        OutputStream dst = null;
        AppLogger.logDebug("getOutputStream:" + destPathName + "/" + destFileName);
        File destDir = new File(destPathName);
        if (!destDir.exists()) {
            destDir.mkdirs();
        }
        File dest = new File(destDir, destFileName);
        if (!dest.exists()) {
            dest.createNewFile();
        }

        dst = new BufferedOutputStream(new FileOutputStream(dest, false));

        if (dstCompType == COM_TYPE_GZ) {
            if (DeviceInfoUtils.getSdkVersion() >= 19) {
                dst = new GZIPOutputStream(dst);
            }
        } else if (dstCompType == COM_TYPE_ZIP) {
            if (DeviceInfoUtils.getSdkVersion() >= 24) {
                ZipOutputStream zos = new ZipOutputStream(dst);
                // The single zip entry is named after the destination file.
                zos.putNextEntry(new ZipEntry(destFileName));
                dst = zos;
            }
        }
        return dst;
    }

    /**
     * Decodes the asset as UTF-8. A missing asset gives an empty string, because getBytesFromAsset
     * returns an empty array in that case.
     */
    public static String getStringFromAsset(Context context, String assetName) {
        try {
            return new String(getBytesFromAsset(context, assetName), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getStringFromInputStream(InputStream is) throws IOException {
        return new String(getBytesFromInputStream(is), "UTF-8");
    }

    /**
     * Returns false when the check throws, as well as when the path is absent.
     */
    public static boolean isFileExist(String path) {
        try {
            File file = new File(path);
            return file.exists();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 功能描述：保存图片到文件
     *
     * @param bm
     * @param picName
     */
    public static void saveBitmap2File(Bitmap bm, String picName) {
        // 首先保存图片
        File file = new File(Environment.getExternalStorageDirectory(), picName);

        // Writes a JPEG at quality 100 to the root of external storage, replacing any file with
        // that name. try-with-resources closes the stream.
        try (FileOutputStream fos = new FileOutputStream(file)) {
            bm.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes a JSON object whose devid is the hashed device id plus "_1". It runs only once,
     * because an existing file is left untouched.
     */
    public static void saveDevid2File(Context context, String destPathName, String destFileName) {
        try {
            String id = MnaContext.INSTANCE.getDeviceIdHash() + "_1";
            JSONObject obj = new JSONObject();
            obj.put("devid", id);

            String path = destPathName + File.separator + destFileName;
            if (new File(path).exists()) {
                AppLogger.logDebug("已存在，无需重复写入");
                return;
            }
            writeStringToFile(obj.toString(), destPathName, destFileName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean writeByteArray2File(byte[] data, String picName) {
        // The file goes to the root of external storage. The result is true only if the write
        // finished without an exception.
        String path = Environment.getExternalStorageDirectory().toString() + File.separator + picName;
        File file = new File(path);
        try (FileOutputStream fos = new FileOutputStream(file)) {
            fos.write(data);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;

    }

    /**
     * Creates the folder if needed and overwrites the file with the message as UTF-8. It returns
     * false if the folder or file cannot be created or the write fails, and the stream is closed
     * in every case.
     */
    public static boolean writeStringToFile(String msg, String destPathName, String destFileName) {
        File file = new File(destPathName);
        if (!file.exists()) {
            if (!file.mkdirs()) {
                AppLogger.logWarning("文件夹不存在且创建失败");
                return false;
            }
        }

        String path = destPathName + File.separator + destFileName;
        AppLogger.logWarning("filePath " + path);

        file = new File(path);
        if (!file.exists()) {
            try {
                file.createNewFile();  //文件需要创建
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(file, false);
            out.write(msg.getBytes("UTF-8"));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    /**
     * Deletes children before their folder, because a directory must be empty before it can be
     * deleted. A path that does not exist is neither a file nor a directory, so nothing happens.
     */
    public static void delete(File file) {
        if (file.isFile()) {
            file.delete();
            return;
        }

        if (file.isDirectory()) {
            File[] childFiles = file.listFiles();
            if (childFiles == null || childFiles.length == 0) {
                file.delete();
                return;
            }

            for (File childFile : childFiles) {
                delete(childFile);
            }
            file.delete();
        }
    }

}
