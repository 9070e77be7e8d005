package unnamed;

import java.io.File;
import java.io.InputStream;

/**
 * 用于计算 SHA256 的工具类
 */
public class Sha256Utils {

    /**
     * 创建 SHA256 所使用的算法
     */
    public static final String ALGORITHM = "SHA-256";

    /**
     * 根据指定的开始和结束位置计算部分文件的 SHA-256 鉴权码
     *
     * @param file  需要求鉴权码的文件
     * @param start 文件开始部分位置
     * @param end   文件结束部分位置
     * @return 求得的鉴权码
     * @see HashUtils#hashFileRange(File, String, long, long)
     */
    public static String hashFileRange(File file, long start, long end) {
        // Every method passes ALGORITHM to HashUtils, so changing it changes every digest this
        // class returns.
        return HashUtils.hashFileRange(file, ALGORITHM, start, end);
    }

    /**
     * 根据指定的开始和结束位置计算部分文件的 SHA-256 鉴权码
     *
     * @param path  需要求鉴权码的路径
     * @param start 文件开始部分位置
     * @param end   文件结束部分位置
     * @return 求得的鉴权码
     * @see HashUtils#hashFilePathRange(String, String, long, long)
     */
    public static String hashStringRange(String path, long start, long end) {
        // Despite its name, this hashes part of the file at the given path, not the path string
        // itself.
        return HashUtils.hashFilePathRange(path, ALGORITHM, start, end);
    }

    /**
     * 计算文件的 SHA-256 鉴权码
     *
     * @param file 需要求鉴权码的文件
     * @return 求得的鉴权码
     * @see HashUtils#hashFile(File, String)
     */
    public static String hashFile(File file) {
        return HashUtils.hashFile(file, ALGORITHM);
    }

    /**
     * 计算文件路径下文件的 SHA256 鉴权码
     *
     * @param path 鉴权的文件路径
     * @return 求得的鉴权码
     * @see HashUtils#hashFilePath(String, String)
     */
    public static String hashString(String path) {
        // This hashes the contents of the file at the path. Use hashStringRaw to hash the text
        // itself.
        return HashUtils.hashFilePath(path, ALGORITHM);
    }

    /**
     * 计算一个流的 SHA256 鉴权码
     *
     * @param in 需要鉴权的流
     * @return 求得的鉴权码
     * @see HashUtils#hashStream(InputStream, String)
     */
    public static String hashStream(InputStream in) {
        return HashUtils.hashStream(in, ALGORITHM);
    }

    /**
     * 根据指定的开始和结束位置计算部分流的 SHA-256 鉴权码
     *
     * @param in    需要求鉴权码的流
     * @param start 文件开始部分位置
     * @param end   文件结束部分位置
     * @return 求得的鉴权码
     * @see HashUtils#hashStreamRange(InputStream, String, long, long)
     */
    public static String hashStreamRange(InputStream in, long start, long end) {
        return HashUtils.hashStreamRange(in, ALGORITHM, start, end);
    }

    /**
     * 计算给定文本的 SHA256 鉴权码
     *
     * @param text 需要求鉴权码的文本
     * @return 求得的鉴权码
     * @see HashUtils#hashText(String, String)
     */
    public static String hashStringRaw(String text) {
        // This is the only method here that hashes the string's own characters instead of treating
        // it as a path.
        return HashUtils.hashText(text, ALGORITHM);
    }

    /**
     * 计算给定字节数组的 sha256 鉴权码
     *
     * @param data 需要求鉴权码的字节数组
     * @return 求得的鉴权码
     * @see HashUtils#hashBytes(byte[], String)
     */
    public static String hashBytes(byte[] data) {
        return HashUtils.hashBytes(data, ALGORITHM);
    }
}
