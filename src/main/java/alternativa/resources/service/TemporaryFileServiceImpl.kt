/*
 * Hands out uniquely named temporary files in a "tmp" folder under the given root and deletes each
 * one once its File object has been garbage collected, or at JVM exit. Construction creates the
 * folder and deletes files left from a previous run. Each createTempFile call first drains the
 * reference queue, deleting files whose weak references were enqueued, then picks a name not yet
 * on disk.
 */
package alternativa.resources.service

import alternativa.AlternativaLogger
import alternativa.utils.TemporaryFileService
import java.io.File
import java.lang.ref.WeakReference
import java.lang.ref.ReferenceQueue
import java.util.concurrent.atomic.AtomicLong

class TemporaryFileServiceImpl(rootDirectory: File) : TemporaryFileService {

    /**
     * Seeding with the current time keeps new names apart from files of earlier runs even though
     * the counter restarts.
     */
    private val counter = AtomicLong(System.currentTimeMillis())
    private val tmpDirectory = File(rootDirectory, "tmp")
    private val queue = ReferenceQueue<File>()
    /**
     * Holds the weak references strongly; otherwise they could be collected themselves, never
     * enqueued, and their files never deleted.
     */
    private val references = ArrayList<FileWeakReference>()

    init {
        tmpDirectory.mkdirs()
        removeAllTemporaryFilesFromPrevRun()
    }

    override fun createTempFile(prefix: String, postfix: String): File {
        synchronized(this) {
            removeGCCollectedFiles()
            var file: File
            do {
                // For example, prefix "img", postfix "png" and counter 1001 give "img_1001_png".
                val name: String = "${prefix}_${counter.incrementAndGet()}_$postfix"
                file = File(tmpDirectory, name)
            } while (file.exists())
            references.add(FileWeakReference(file, queue))
            file.deleteOnExit()
            return file
        }
    }

    private fun removeAllTemporaryFilesFromPrevRun() {
        try {
            tmpDirectory.list { _, name ->
                File(tmpDirectory, name).delete()
            }
        } catch (e: Throwable) {
            AlternativaLogger.error(this, e)
        }
    }

    private fun removeGCCollectedFiles() {
        while (true) {
            val reference = queue.poll() as? FileWeakReference ?: break
            val path = reference.path
            File(path).delete()
            references.remove(reference)
        }
    }

    class FileWeakReference(file: File, queue: ReferenceQueue<File>) : WeakReference<File>(file, queue) {
        /**
         * The path is captured now because the referent is already cleared when the reference is
         * polled from the queue.
         */
        val path = file.getAbsolutePath()
    }
}
