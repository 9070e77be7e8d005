/*
 * Converts between byte arrays and lowercase hex strings, and computes MD5 digests of files, UTF-8
 * strings and Base64-decoded data. Every digest is returned as hex through bytesToHex. Failures
 * are logged through FusionAdLog and come back as an empty string or null, depending on the
 * method.
 */
package unnamed;

import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;

public class HexMd5Utils {
  private static final String[] hexDigits = {
      "0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "a", "b", "c", "d", "e", "f"
  };

  public static String bytesToHex(byte[] bytes) {
    if (bytes == null) {
      return null;
    }
    StringBuffer stringBuffer = new StringBuffer();
    for (byte b : bytes) {
      stringBuffer.append(byteToHex(b));
    }
    return stringBuffer.toString();
  }

  private static String byteToHex(byte b) {
    int i = b;
    // Widens the signed byte to the range 0..255. For example, -1 becomes 255, which splits into
    // high 15 and low 15 and gives "ff".
    if (i < 0) {
      i += 256;
    }
    int high = i / 16;
    int low = i % 16;
    return hexDigits[high] + hexDigits[low];
  }

  private static byte hexPairToByte(char hi, char lo) {
    int h = Character.toLowerCase(hi);
    int l = Character.toLowerCase(lo);

    // hex digit to value
    h = h <= 57 ? h - 48 : h - 'W';
    // Digits '0'-'9' (up to 57) subtract 48; letters subtract 'W' (87), so 'a' gives 10 and 'f'
    // gives 15.
    l = l <= 57 ? l - 48 : l - 'W';

    // Combines the two nibbles: "7f" gives 7<<4 + 15 = 127. "ff" gives 255, which is moved to -1
    // so the byte cast keeps that value.
    h <<= 4;
    h += l;

    // to signed
    h = h > 0x7F ? h - 256 : h;

    return (byte) h;
  }

  public static byte[] hexToBytes(String hex) {

    if (hex == null) {
      return null;
    }

    // Should not be odd
    if (hex.length() % 2 != 0) {
      return null;
    }

    byte[] output = new byte[hex.length() / 2];

    for (int i = 0; i < hex.length() - 1; i += 2) {
      final byte b = hexPairToByte(hex.charAt(i), hex.charAt(i + 1));
      output[i / 2] = b;
    }

    return output;
  }

  public static String md5OfFile(File file) {
    String value = null;
    if (file == null) {
      return "";
    }
    FileInputStream in = null;
    try {
      MessageDigest digest = MessageDigest.getInstance("MD5");
      in = new FileInputStream(file);
      byte[] buffer = new byte[1024];
      int len;
      // read returns -1 at end of stream. The loop condition also stops on a zero-length read.
      while ((len = in.read(buffer)) > 0) {
        digest.update(buffer, 0, len);
      }
      value = bytesToHex(digest.digest());
    } catch (Exception e) {
      FusionAdLog.error("encode error:", e);
      // Any failure, including a missing file, yields "" rather than null.
      return "";
    } finally {
      if (in != null) {
        try {
          in.close();
        } catch (Exception e2) {
          FusionAdLog.error("encode error:", e2);
        }
      }
    }
    return value;
  }

  public static String md5OfString(String url) {
    // A null url throws inside the try before md5 is assigned, so the method logs the error and
    // returns null.
    String md5 = null;
    try {
      md5 = new String(url);
      MessageDigest md = MessageDigest.getInstance("MD5");
      byte[] byteArray = md5.getBytes("UTF-8");
      byte[] md5Bytes = md.digest(byteArray);
      md5 = bytesToHex(md5Bytes);
    } catch (Exception e) {
      FusionAdLog.error("encode error:", e);
    }
    return md5;
  }

  public static String md5OfBase64(String base64String) {
    // Malformed Base64 throws IllegalArgumentException here, outside the try, so the exception
    // reaches the caller.
    byte[] raw = Base64.decode(base64String, Base64.DEFAULT);

    try {
      return HexMd5Utils.bytesToHex(MessageDigest.getInstance("MD5").digest(raw));
    } catch (Exception e) {
      FusionAdLog.error("Exception while md5 base64String", e);
    }
    return null;
  }
}
