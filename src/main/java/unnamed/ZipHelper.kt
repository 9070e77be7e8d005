package unnamed

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/**
 * Packs files (given by their paths) into one zip archive, each under its own name; paths that
 * are no files are left out.
 */
object ZipHelper {

    @JvmStatic
    fun zipFiles(filePaths: List<String>, zipPath: String) {
        val zipFile = File(zipPath)
        zipFile.parentFile?.mkdirs()
        ZipOutputStream(FileOutputStream(zipFile)).use { out ->
            val names = HashSet<String>()
            for (path in filePaths) {
                val file = File(path)
                if (!file.isFile) {
                    continue
                }
                var name = file.name
                var index = 1
                while (!names.add(name)) {
                    name = "${index++}_${file.name}"
                }
                out.putNextEntry(ZipEntry(name))
                FileInputStream(file).use { it.copyTo(out) }
                out.closeEntry()
            }
        }
    }
}
