/*
 * Base class for storage-backed settings. The storage service is looked up through a shared
 * companion delegate, and each instance keeps the storage it reads at construction.
 */
package projects.tanks.clients.html5.libraries.tanksservices.service.controlsettings

import alternativa.ServiceDelegate
import alternativa.osgi.service.storage.Storage
import alternativa.osgi.service.storage.StorageService

abstract class InternalSettingsWithStorage {
    companion object {
        val storageService: StorageService by ServiceDelegate(StorageService::class, null)
    }

    val storage: Storage = storageService.storage
}
