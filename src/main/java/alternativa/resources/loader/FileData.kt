package alternativa.resources.loader

import com.carrotsearch.hppc.ByteArrayList

/**
 * Represents data of the file.
 *
 * @param data File data.
 */
class FileData(val data: ByteArrayList, var path: String = "") {

    companion object {
        /**
         * Prefixed to the paths of files read from application assets.
         */
        const val ASSET_PREFIX = "asset:"
    }
}
