/*
 * Computes hex-encoded message digests of strings, byte arrays, whole files, streams and byte
 * ranges of files, with the algorithm given by name such as "MD5" or "SHA-256". The file and path
 * methods open a buffered stream, hand it to hashStream or hashStreamRange, and close it
 * afterward. Failures such as an unknown algorithm, a missing file or a read error are reported by
 * returning "".
 */
package unnamed;

import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;

public class HashUtils {

    private static final int bufferSize = 2048;

    /**
     * Hashes the UTF-8 bytes of the text, so a character such as "é" contributes two bytes to the
     * digest.
     */
    public static String hashText(String inputStr, String algorithm) {
        try {
            return hashBytes(inputStr.getBytes("UTF-8"), algorithm);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String hashBytes(byte[] inputBytes, String algorithm) {
        try {
            MessageDigest digest = MessageDigest.getInstance(algorithm);
            if (digest == null) {
                return "";
            } else {
                byte[] md5Bytes = digest.digest(inputBytes);
                // Each byte becomes two hex digits, so the output is twice the digest length: 32
                // characters for a 16-byte MD5 digest.
                StringBuilder hexValue = new StringBuilder(2 * md5Bytes.length);
                for (byte md5Byte : md5Bytes) {
                    int val = md5Byte & 0xff;
                    // Pads single-digit values. Byte 0x0A gives val 10, which toHexString renders
                    // as "a", so a "0" is added first to make "0a"; byte -1 gives val 255 and
                    // "ff".
                    if (val < 16) {
                        hexValue.append("0");
                    }
                    hexValue.append(Integer.toHexString(val));
                }
                return hexValue.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Hashes the whole file; a missing file is caught and gives "", and any stream that was opened
     * is closed in finally however the method exits.
     */
    public static String hashFile(File file, String algorithm) {
        String hash = "";
        BufferedInputStream inputStream = null;
        try {
            inputStream = new BufferedInputStream(new FileInputStream(file));
            hash = hashStream(inputStream, algorithm);
            return hash;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return "";
    }


    public static String hashFilePath(String filePath, String algorithm) {
        if (TextUtils.isEmpty(filePath)) {
            return "";
        }
        File file = new File(filePath);
        // A missing or empty file gives "" here, not the digest of no data.
        if (file.exists() && file.length() > 0) {
            return hashFileRange(file, algorithm, 0, file.length());
        }
        return "";
    }

    /**
     * start and end are byte offsets with end exclusive, so the range covers end minus start
     * bytes. A null, missing or empty file gives "" before any stream is opened.
     */
    public static String hashFileRange(File file, String algorithm, long start, long end) {
        String hash = "";
        if (file == null || !file.exists() || file.length() <= 0) {
            return hash;
        }
        BufferedInputStream inputStream = null;
        try {
            inputStream = new BufferedInputStream(new FileInputStream(file));
            hash = hashStreamRange(inputStream, algorithm, start, end);
            return hash;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return "";
    }

    public static String hashFilePathRange(String filePath, String algorithm, long start, long end) {
        if (TextUtils.isEmpty(filePath)) {
            return "";
        }
        return hashFileRange(new File(filePath), algorithm, start, end);
    }

    public static String hashStream(InputStream inputStream, String algorithm) {
        String hash = "";
        try {
            MessageDigest digest = MessageDigest.getInstance(algorithm);
            if (digest == null) {
                return "";
            } else {
                byte[] buffer = new byte[bufferSize];
                int len;
                // Reads in 2048-byte chunks until the stream reports end, feeding the digest only
                // the len bytes each read filled.
                while ((len = inputStream.read(buffer)) != -1) {
                    digest.update(buffer, 0, len);
                }
                hash = HexConverter.bytesToHex(digest.digest());
                return hash;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Synchronized on the class, so concurrent range hashes run one at a time even when they read
     * different streams.
     */
    public synchronized static String hashStreamRange(InputStream inputStream, String algorithm, long start, long end) {

        String hash = "";
        try {
            MessageDigest digest = MessageDigest.getInstance(algorithm);
            if (digest == null) {
                return "";
            } else {
                // A negative start is treated as 0; an end below start gives "", while an end
                // equal to start hashes no bytes.
                if (start < 0) {
                    start = 0;
                }
                if (end < start) {
                    return "";
                }

                long total = end - start;
                long current = 0;
                int len = 0;
                byte[] buffer = new byte[bufferSize];
                //跳到开始位置
                inputStream.skip(start);
                // Each read asks for at most the bytes still owed. For start 0 and end 5000 the
                // reads take 2048, 2048 and 904; then a zero-length read returns 0 and current <
                // total ends the loop. If the stream ends first, the digest covers only the bytes
                // actually read.
                while ((len = inputStream.read(buffer, 0, (int) Math.min(bufferSize, total - current))) != -1 && current < total) {
                    current += len;
                    digest.update(buffer, 0, len);
                }
                hash = HexConverter.bytesToHex(digest.digest());
                return hash;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

}
