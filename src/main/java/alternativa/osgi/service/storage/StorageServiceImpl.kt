/*
 * Builds a single StorageImpl over the private "storage" preferences file and returns it for both
 * properties, so both share one key namespace.
 */
package alternativa.osgi.service.storage

import android.content.Context

open class StorageServiceImpl(val context: Context) : StorageService {

    private val sharedPref = StorageImpl(context.getSharedPreferences())
    override val storage: Storage get() = sharedPref
    override val accountsStorage: Storage get() = sharedPref
}
