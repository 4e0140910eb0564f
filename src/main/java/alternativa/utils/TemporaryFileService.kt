/*
 * Contract for creating a temporary file from a name prefix and postfix.
 */
package alternativa.utils

import java.io.File

interface TemporaryFileService {
    fun createTempFile(prefix: String, postfix: String): File
}
