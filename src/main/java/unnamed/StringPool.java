/*
 * Reads a binary string-pool chunk from a ChunkInputStream and answers lookups on it. read
 * validates the header and loads per-string byte offsets, per-string style offsets, packed 16-bit
 * string data and style span data. getString decodes a length-prefixed entry two bytes at a time
 * through getChar, and indexOf searches entries linearly. getStyledString merges a string with its
 * spans from getStyles into inline tags. The instance lookups check offsets and return null or -1
 * rather than reading past the arrays.
 */
package unnamed;

import java.io.IOException;

public class StringPool {

    public static final int CHUNK_TYPE = 0x001C0001;

    public int[] stringOffsets;
    public int[] styleOffsets;
    public int[] strings;
    public int[] styles;

    public static StringPool read(ChunkInputStream in) throws IOException {
        ChunkHeaders.checkType(in, CHUNK_TYPE);
        final int chunkSize = in.readInt();
        final int stringCount = in.readInt();
        final int styleCount = in.readInt();
        in.readInt();
        final int stringsStart = in.readInt();
        final int stylesStart = in.readInt();

        if (chunkSize < 0 || stringCount < 0 || styleCount < 0 || stringsStart < 0 || stylesStart < 0) {
            throw new IOException("Invalid string pool header.");
        }
        // Long arithmetic keeps count*4 from overflowing. The offset tables must fit in the chunk,
        // and neither start field may exceed chunkSize.
        if ((long) stringCount * 4 + (long) styleCount * 4 > chunkSize
                || stringsStart > chunkSize || stylesStart > chunkSize) {
            throw new IOException("String pool header exceeds chunk size (" + chunkSize + ").");
        }

        StringPool instance = new StringPool();

        // The stream is read in sequence with no seeking, so the string data is taken to begin
        // right after the offset tables.
        instance.stringOffsets = in.readIntArray(stringCount);

        if (styleCount != 0)
            instance.styleOffsets = in.readIntArray(styleCount);

        // With no styles, the string data runs to the chunk end. For example, chunkSize 100,
        // stringsStart 40 and stylesStart 0 give 60 bytes, read as 15 ints.
        int size = (stylesStart == 0 ? chunkSize : stylesStart) - stringsStart;
        if (size < 0) {
            throw new IOException("Invalid string data size (" + size + ").");
        }
        if (size % 4 != 0) {
            throw new IOException("String data size is not multiple of 4 (" + size + ").");
        }
        instance.strings = in.readIntArray(size / 4);

        if (stylesStart != 0) {
            // This is never negative, because stylesStart was already checked not to exceed
            // chunkSize.
            size = chunkSize - stylesStart;
            if (size % 4 != 0) {
                throw new IOException("Style data size is not multiple of 4 (" + size + ").");

            }
            instance.styles = in.readIntArray(size / 4);
        }

        return instance;
    }

    public int indexOf(String value) {
        if (value == null)
            return -1;
        // Returns the first index whose entry matches in length and in every char; entries with
        // out-of-range offsets are skipped rather than raising an error.
        for (int i = 0; i != stringOffsets.length; ++i) {
            int offset = stringOffsets[i];
            if (!isCharInRange(offset))
                continue;
            int length = getChar(strings, offset);
            if (length != value.length() || !isRangeInStrings(offset, length))
                continue;

            int j;
            for (j = 0; j != length; ++j) {
                offset += 2;
                if (value.charAt(j) != getChar(strings, offset))
                    break;
            }
            if (j == length)
                return i;
        }
        return -1;
    }

    public CharSequence getCharSequence(int index) {
        return getString(index);
    }

    public int size() {
        return stringOffsets != null ? stringOffsets.length : 0;
    }

    /**
     * For example, "abcd" with one span [n, 1, 2] gives "a", then "<" + getString(n) + ">", then
     * "bc", then the closing tag, then "d", so span ends are inclusive.
     */
    public String getStyledString(int index) {

        String value = getString(index);
        if (value != null) {

            int[] styles = getStyles(index);
            if (styles != null) {

                StringBuilder buffer = new StringBuilder(value.length() + 32);

                // offset counts how much of value has been copied. Spans are consumed by
                // overwriting their start or end with -1 in the copy that getStyles returned.
                int offset = 0;
                while (true) {

                    int i = -1;
                    // Picks the remaining span with the smallest start. If none remain, i stays -1
                    // and start becomes the full length, which closes every open span.
                    for (int j = 0; j != styles.length; j += 3)
                        if (styles[j + 1] != -1 && (i == -1 || styles[i + 1] > styles[j + 1]))
                            i = j;

                    int start = (i != -1)
                            ? styles[i + 1]
                            : value.length();
                    for (int j = 0; j != styles.length; j += 3) {
                        int end = styles[j + 2];
                        if (end != -1 && end < start) {
                            if (offset <= end)
                                buffer.append(value, offset, offset = end + 1);
                            styles[j + 2] = -1;
                            buffer.append('<')
                                    .append('/')
                                    .append(getString(styles[j]))
                                    .append('>');
                        }
                    }

                    if (offset < start)
                        buffer.append(value, offset, offset = start);

                    if (i == -1)
                        break;

                    buffer.append('<')
                            .append(getString(styles[i]))
                            .append('>');
                    styles[i + 1] = -1;
                }

                return buffer.toString();
            }
        }
        return value;
    }

    public String getString(int index) {
        if (index < 0 || stringOffsets == null || index >= stringOffsets.length)
            return null;

        int offset = stringOffsets[index];
        if (!isCharInRange(offset))
            return null;
        // The first 16-bit char at offset is the length in chars, and the text follows at two
        // bytes per char.
        int length = getChar(strings, offset);
        if (!isRangeInStrings(offset, length))
            return null;
        StringBuilder stringBuilder = new StringBuilder(length);
        for (; length != 0; --length) {
            offset += 2;
            stringBuilder.append((char)getChar(strings, offset));
        }

        return stringBuilder.toString();
    }

    private boolean isCharInRange(int offset) {
        return strings != null && offset >= 0 && offset / 4 < strings.length;
    }

    /**
     * There must be room for the length char plus length chars; offset 0 with length 3 needs 8
     * bytes, or two ints.
     */
    private boolean isRangeInStrings(int offset, int length) {
        return (long) offset + 2L * (length + 1) <= (long) strings.length * 4;
    }

    /**
     * offset is in bytes. Offset 6 reads int 1 and, since (6%4)/2 is 1, takes its high 16 bits;
     * offsets 0 and 1 within an int take the low bits. There is no bounds check here.
     */
    public static final int getChar(int[] array, int offset) {
        int value = array[offset / 4];
        return ((offset % 4) / 2 == 0)
                ? value & 0xFFFF
                : value >>> 16;
    }

    public int[] getStyles(int index) {
        if (styleOffsets == null || styles == null || index < 0 || index >= styleOffsets.length)
            return null;

        // Style offsets are also in bytes and are divided by 4 to index styles.
        int offset = styleOffsets[index] / 4;
        int style[];
        if (offset < 0 || offset >= styles.length)
            return null;
        int count = 0;
        for (int i = offset; i < styles.length; ++i) {
            // -1 ends a span list. The ints before it must form whole triples of tag string index,
            // start and end; otherwise null is returned.
            if (styles[i] == 0xFFFFFFFF)
                break;
            count += 1;
        }
        if (count == 0 || count % 3 != 0)
            return null;
        // This is a fresh array, so the -1 markers written by getStyledString never alter the
        // pool.
        style = new int[count];
        for (int i = offset, j = 0; i < styles.length; ++i, ++j) {
            if (styles[i] == 0xFFFFFFFF)
                break;
            style[j] = styles[i];
        }
        return style;
    }
}
