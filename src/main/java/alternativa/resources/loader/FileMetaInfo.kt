package alternativa.resources.loader

/**
 * Contains meta information of resource file.
 *
 */
class FileMetaInfo(val size: Int, val md5: ByteArray?) {

    companion object {
        /**
         * Shared instance for a file with zero size and no checksum.
         */
        val EMPTY = FileMetaInfo(0, null)
    }
}
