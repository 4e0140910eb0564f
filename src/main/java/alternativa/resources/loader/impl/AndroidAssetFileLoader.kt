/*
 * Reads a whole asset file at the given path as text and closes the stream afterwards; open
 * failures propagate as IOException.
 */
package alternativa.resources.loader.impl

import android.content.res.AssetManager
import java.io.IOException
import java.io.InputStreamReader

class AndroidAssetFileLoader(val assetManager: AssetManager) : FileLoader {

    @Throws(IOException::class)
    override fun loadText(path: String) = InputStreamReader(assetManager.open(path)).use {
        it.readText()
    }
}
