/*
 * Keeps resource files on disk under rootDirectory, one directory per resource version. Paths come
 * from toFile, which lowercases the file name and rejects names that resolve outside the version
 * directory. Storing a file first deletes every other version directory of the same resource, so
 * only the version being written stays. Loads append the file's bytes to a FileData's list. Write
 * failures are logged and reported as a null path rather than thrown.
 */
package alternativa.resources.loader.impl

import alternativa.AlternativaLogger
import alternativa.resources.loader.FileData
import com.carrotsearch.hppc.ByteArrayList
import com.google.common.io.Files
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.nio.ByteBuffer
import java.util.Locale

class ResourceFileCache(val rootDirectory: File) {

    /**
     * Serialises parent-directory creation between threads that store files concurrently.
     */
    private val createDirectoryLock = Any()

    fun isFileExists(resourceId: Long, version:Long, fileName: String):Boolean {
        val path = toFile(resourceId, version, fileName)
        return path.exists() && path.canRead()
    }

    fun store(resourceId:Long, resourceVersion:Long, fileName:String, data: ByteBuffer):String? {
        // Writes the bytes from position up to limit of the buffer's backing array.
        return store(resourceId, resourceVersion, fileName, data.array(), data.position(), data.remaining())
    }

    fun store(resourceId:Long, version:Long, fileName:String, data: ByteArrayList): String?	 {
        // Writes the list's first size() bytes.
        return store(resourceId, version, fileName, data.buffer, 0, data.size())
    }

    private fun store(resourceId:Long, resourceVersion:Long, fileName:String, data: ByteArray, offset:Int, len:Int):String?	 {
        val outputFile = toFile(resourceId, resourceVersion, fileName)

        try {
            removePrevVersions(outputFile)
            synchronized(createDirectoryLock) {
                 Files.createParentDirs(outputFile)

            }
            val outputStream = FileOutputStream(outputFile)
            outputStream.use {
                it.write(data, offset, len)
            }
            // Success returns the written path. Null means a deletion, directory or write step
            // failed, and the log records the parent directory's existence, readability and space.
            return outputFile.toString()
        } catch (e: Throwable) {
            val disk = outputFile.canonicalFile.parentFile
            AlternativaLogger.error(this, "file: $outputFile, parent.exists = ${disk.exists()}, parent.canRead=${disk.canRead()}, freeSpace=${disk.freeSpace}, totalSpace=${disk.totalSpace}, message = ${e.message}", e)
        }
        return null
    }

    fun load(resourceId: Long, version:Long, fileName: String, result: FileData) {
        val file = toFile(resourceId, version, fileName)
        result.path = file.toString()
        // The file size is read before opening and converted to Int. The list grows to hold it
        // after any bytes already present.
        val fileSize = file.length().toInt()
        val data = result.data
        data.ensureCapacity(data.elementsCount + fileSize)
        val inputStream = FileInputStream(file)
        inputStream.use {
            it.read(data.buffer, data.elementsCount, fileSize)
        }
        data.elementsCount += fileSize
    }

    fun delete(resourceId: Long, resourceVersion: Long, fileName: String) {
        val file = toFile(resourceId, resourceVersion, fileName)
        if (file.exists()) file.delete()
    }

    // Deletes every sibling version directory of the file's version directory
    private fun removePrevVersions(path:File) {
        val actualDir = path.parentFile
        // The grandparent of the file is the resource directory whose children are the per-version
        // directories.
        val resourceDir = actualDir.parentFile

        val subdirs = resourceDir.listFiles()?.filter {
            it != actualDir
        }
        subdirs?.let {
            it.forEach { it.deleteRecursively() }
        }

    }

    fun toFile(resourceId: Long, version:Long, fileName: String): File {
        val versionDirectory = File(rootDirectory, ResourceURL.toPath(resourceId, version))
        // For example, a name such as ../x resolves outside versionDirectory and is rejected. The
        // separator suffix also stops a sibling directory, whose path only begins with the version
        // path, from matching.
        val file = File(rootDirectory, ResourceURL.toPath(resourceId, version) + "/" + fileName.lowercase(Locale.ENGLISH))
        if (!file.canonicalPath.startsWith(versionDirectory.canonicalPath + File.separator)) {
            throw IllegalArgumentException("Invalid resource file name: $fileName, resourceId = $resourceId, version = $version")
        }
        return file
    }


}
