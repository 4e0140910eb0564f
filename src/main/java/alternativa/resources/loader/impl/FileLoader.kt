/*
 * Contract for reading a file's full contents as text by path.
 */
package alternativa.resources.loader.impl

import java.io.IOException

interface FileLoader {
    @Throws(IOException::class)
    fun loadText(path: String): String
}
