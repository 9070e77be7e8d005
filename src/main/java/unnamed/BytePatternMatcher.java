/*
 * Finds the first position of a byte pattern with Knuth-Morris-Pratt matching. computePrefixTable
 * builds the fallback table once, and indexOfBytes or findMatch scan the data with it without
 * stepping back over bytes already read. indexOfInFile streams a file through a buffer twice the
 * pattern's length and runs findMatch on each window. Between reads it keeps the second half of
 * the window, so a pattern straddling two reads is still found.
 */
package unnamed;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Arrays;

public class BytePatternMatcher {
    /**
     * Each entry is the length of the longest proper prefix that is also a suffix of
     * pattern[0..index]; for "abab" the table is 0, 0, 1, 2.
     */
    public static int[] computePrefixTable(byte[] pattern) {
        int[] prefixTable = new int[pattern.length];
        int matched = 0;
        for (int index = 1; index < pattern.length; index++) {
            while (matched > 0 && pattern[matched] != pattern[index]) {
                matched = prefixTable[matched - 1];
            }
            if (pattern[matched] == pattern[index]) {
                matched++;
            }
            prefixTable[index] = matched;
        }
        return prefixTable;
    }

    public static int indexOfInFile(String path, String text) {
        // getBytes uses the platform default charset, so the file must encode the text the same
        // way for a match.
        byte[] bytes = text.getBytes();
        int length = bytes.length * 2;
        byte[] buffer = new byte[length];
        int[] computePrefixTable = computePrefixTable(bytes);
        try (BufferedInputStream bufferedInputStream = new BufferedInputStream(new FileInputStream(path))) {
            int offset = 0;
            int read = bufferedInputStream.read(buffer, 0, length);
            int filled = read;
            while (read != -1) {
                int findMatch = findMatch(Arrays.copyOf(buffer, filled), bytes, computePrefixTable);
                if (findMatch >= 0) {
                    return offset + findMatch;
                }
                // With a 3-byte pattern the buffer holds 6 bytes; after a miss, bytes 3-5 move to
                // the front and offset grows by 3, so a later hit at buffer index 2 means file
                // position 5.
                offset += length - bytes.length;
                // Keep the tail of the buffer so matches spanning two reads are found.
                int tailStart = length - bytes.length;
                System.arraycopy(buffer, tailStart, buffer, 0, tailStart);
                read = bufferedInputStream.read(buffer, tailStart, length - tailStart);
                filled = tailStart + read;
            }
        } catch (IOException e) {
            // A read failure is printed and reported as -1, the same result as not found.
            e.printStackTrace();
        }
        return -1;
    }

    public static int indexOfBytes(byte[] data, byte[] pattern) {
        int[] computePrefixTable = computePrefixTable(pattern);
        int matched = 0;
        for (int index = 0; index < data.length; index++) {
            while (matched > 0 && pattern[matched] != data[index]) {
                matched = computePrefixTable[matched - 1];
            }
            if (pattern[matched] == data[index]) {
                matched++;
            }
            if (matched == pattern.length) {
                return (index - pattern.length) + 1;
            }
        }
        return -1;
    }

    private static int findMatch(byte[] data, byte[] pattern, int[] prefixTable) {
        int matched = 0;
        for (int index = 0; index < data.length; index++) {
            while (matched > 0 && pattern[matched] != data[index]) {
                matched = prefixTable[matched - 1];
            }
            if (pattern[matched] == data[index]) {
                matched++;
            }
            if (matched == pattern.length) {
                return (index - pattern.length) + 1;
            }
        }
        return -1;
    }
}
