/*
 * Keeps a named integer count in the storage service, reading it once at construction and writing
 * every increment back, so reads come from memory.
 */
package tanks.client.lobby.redux

import alternativa.ServiceDelegate
import alternativa.osgi.service.storage.Storage
import alternativa.osgi.service.storage.StorageService

class PersistentCounter(val name: String) {

    private val storageService: StorageService by ServiceDelegate()

    private val storage: Storage = storageService.storage

    private val storageKey = "persistent_counter_$name"

    /**
     * Starts at 0 when nothing is stored under the key yet.
     */
    private var counter: Int = storage.getInt(storageKey, 0)

    fun inc(): Int {
        storage.putInt(storageKey, ++counter)
        return get()
    }

    fun get(): Int = counter
}
