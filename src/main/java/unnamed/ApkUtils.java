/*
 * Reads entries out of an APK zip archive with ZipInputStream and skips any entry whose name
 * contains "../". parseApk makes one pass that hands AndroidManifest.xml to ManifestParser and
 * buffers resources.arsc. When FLAG_PARSE_ARSC is set and ArscResourceResolver.isReference accepts
 * the entry, it then resolves the entry against the buffered arsc bytes and derives fileName from
 * resourcePath. readEntryData makes a second pass that copies the bytes at resourcePath into
 * entry.data, and extractArsc chains the same steps for a theme id. I/O errors are printed rather
 * than thrown, so failures appear as null or unfilled results.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ApkUtils {
    /**
     * Bit 0 of options, value 1; tested as options & FLAG_PARSE_ARSC > 0, so options 3 enables it
     * and options 2 does not.
     */
    public static final int FLAG_PARSE_ARSC = 1;

    /**
     * Bit 1, value 2, independent of FLAG_PARSE_ARSC; parseApk forwards the whole options value to
     * ManifestParser.parseManifest, so both flags combine as 3.
     */
    public static final int FLAG_ALT = 1 << 1;

    /**
     * 读取 zip 中与 entry 路径一致的条目数据
     */
    public static void readEntryData(File file, ResourceEntry entry) {
        // A null entry, a missing file or a null resourcePath each return at once and leave
        // entry.data as it was.
        if (entry == null) {
            return;
        }
        if (file == null || !file.exists()) {
            return;
        }
        if (entry.resourcePath == null) {
            return;
        }
        ZipInputStream zis;
        try {
            zis = new ZipInputStream(new FileInputStream(file));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            zis = null;
        }

        // If the file cannot be opened after the exists check, the error is printed and entry
        // stays unchanged.
        if (zis == null) {
            return;
        }

        ByteArrayOutputStream baos = null;
        try {
            ZipEntry z;
            // getNextEntry positions zis at the next entry's data; closeEntry skips whatever of
            // the current entry was not read.
            while ((z = zis.getNextEntry()) != null) {
                String path = z.getName();
                // Filter out ../ directory traversal to prevent zip path traversal vulnerabilities
                if (path != null && path.contains("../")) {
                    continue;
                }
                // The scan continues after a match, so if several entries share the path, the last
                // one wins. An entry that fails to read completely is not kept.
                if (path.equals(entry.resourcePath)) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    copyStream(zis, out);
                    baos = out;
                    zis.closeEntry();
                } else {
                    zis.closeEntry();
                }
            }
        } catch (IOException | UncheckedIOException e) {
            e.printStackTrace();
        }
        // cleanup
        try {
            // The stream is closed even after a read failure, which leaves the loop with baos
            // holding the last fully copied match or null.
            zis.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (baos == null) {
            return;
        }
        entry.data = baos.toByteArray();
        try {
            baos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static byte[] extractArsc(File file, int options, int theme) {
        ResourceEntry entry = new ResourceEntry();
        entry.resourceRef = "@" + theme;
        if (file == null || !file.exists()) {
            return null;
        }
        ZipInputStream zis;
        try {
            zis = new ZipInputStream(new FileInputStream(file));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            zis = null;
        }

        if (zis == null) {
            return null;
        }

        ByteArrayOutputStream baos = null;
        // options 3 gives 3 & 1 = 1, so parseArsc is true; options 2 gives 0, and the method can
        // then only return null.
        boolean parseArsc = (options & FLAG_PARSE_ARSC) > 0;
        try {
            ZipEntry z;
            while ((z = zis.getNextEntry()) != null) {
                String path = z.getName();
                // Filter out ../ directory traversal to prevent zip path traversal vulnerabilities
                if (path != null && path.contains("../")) {
                    continue;
                }
                // Only an entry named exactly resources.arsc at the archive root is buffered; a
                // later entry with the same name would replace the earlier buffer.
                if ((path.equals("resources.arsc")) && parseArsc) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    copyStream(zis, out);
                    out.flush();
                    baos = out;
                    zis.closeEntry();
                } else {
                    // A failing closeEntry is printed, and the scan goes on with the next entry.
                    try {
                        zis.closeEntry();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // cleanup
        try {
            zis.close();
        } catch (Throwable e) {
            e.printStackTrace();
        }

        boolean isReference = ArscResourceResolver.isReference(entry);
        if (parseArsc && isReference) {

            // With no resources.arsc in the archive, or a failed copy, the result is null.
            if (baos == null) {
                return null;
            }
            ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());
            try {
                baos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Resolve the reference through the arsc data
            ArscResourceResolver.resolveReferences(entry, bais);
            try {
                bais.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // fileName is the text after the last '/': "res/drawable/icon.png" has it at index 12,
            // giving "icon.png"; with no slash lastIndexOf is -1, so the whole path is kept.
            if (entry.resourcePath != null) {
                int i = entry.resourcePath.lastIndexOf('/');
                entry.fileName = entry.resourcePath.substring(i + 1);
            }
            // Reopens the archive for a second pass, since the first pass is already past the
            // target entry; yields null when that entry is not found.
            readEntryData(file, entry);
            return entry.data;
        }

        if (baos != null) {
            try {
                baos.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return null;
    }

    /**
     * Parses a fixed local file with FLAG_PARSE_ARSC, loads the resolved entry's bytes and prints
     * path, file name and byte count.
     */
    public static void main(String[] args) {
        File file = new File("E://orkspace_java/mms.apk");
        ResourceEntry entry = parseApk(file, FLAG_PARSE_ARSC);
        readEntryData(file, entry);
        System.out.println(entry.resourcePath + " >>" + entry.fileName + " :" + entry.data.length);
    }

    /**
     * Always returns a non-null entry: empty when the file is missing or cannot be opened,
     * otherwise filled by ManifestParser and, when resolution applies, by ArscResourceResolver.
     */
    public static ResourceEntry parseApk(File file, int options) {
        ResourceEntry entry = new ResourceEntry();
        if (file == null || !file.exists()) {
            return entry;
        }
        // read zip/apk
        ZipInputStream zis;

        try {
            zis = new ZipInputStream(new FileInputStream(file));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            zis = null;
        }

        if (zis == null) {
            return entry;
        }
        boolean parseArsc = (options & FLAG_PARSE_ARSC) > 0;
        ByteArrayOutputStream baos = null;
        try {
            ZipEntry z;
            while ((z = zis.getNextEntry()) != null) {
                String path = z.getName();
                if (path != null && path.contains("../")) {
                    continue;
                }
                if ((path.equals("resources.arsc")) && parseArsc) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    copyStream(zis, out);
                    out.flush();
                    baos = out;
                    zis.closeEntry();
                } else if (path.equals("AndroidManifest.xml")) {
                    ManifestParser.parseManifest(zis, entry, options);
                    zis.closeEntry();
                } else {
                    try {
                        zis.closeEntry();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // cleanup
        try {
            zis.close();
        } catch (Throwable e) {
            e.printStackTrace();
        }

        boolean isReference = ArscResourceResolver.isReference(entry);
        // Resolution waits until the scan ends, so resources.arsc and AndroidManifest.xml may
        // appear in either order while the check still sees what the manifest parse stored in
        // entry.
        if (parseArsc && isReference) {
            if (baos == null) {
                return entry;
            }
            ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());
            try {
                baos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Resolve the reference through the arsc data
            ArscResourceResolver.resolveReferences(entry, bais);
            try {
                bais.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

            if (entry.resourcePath != null) {
                int i = entry.resourcePath.lastIndexOf('/');
                entry.fileName = entry.resourcePath.substring(i + 1);
            }
            // entry.data is not filled here; readEntryData supplies the bytes.
            return entry;
        }

        if (baos != null) {
            try {
                baos.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return entry;
    }

    /**
     * For a ZipInputStream, -1 marks the end of the current entry. A read of 0 bytes only loops
     * again. An IOException ends the copy and is rethrown as UncheckedIOException, and neither
     * stream is closed.
     */
    public static void copyStream(ZipInputStream is, OutputStream os) {
        // Reads at most 8192 bytes per call: a 20000-byte entry takes at least three reads (8192 +
        // 8192 + 3616) before -1.
        final int buffer_size = 8192;
        byte[] bytes = new byte[buffer_size];
        try {
            int count;
            do {
                count = is.read(bytes);
                if (count > 0) {
                    os.write(bytes, 0, count);
                }
            } while (count != -1);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
