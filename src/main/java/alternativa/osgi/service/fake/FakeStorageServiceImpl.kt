/*
 * In-memory StorageService whose storage and accountsStorage both return one lazily created
 * StorageInMemoryImpl, so keys written through either are visible through the other.
 */
package alternativa.osgi.service.fake

import alternativa.osgi.service.storage.Storage
import alternativa.osgi.service.storage.StorageService

internal class FakeStorageServiceImpl : StorageService {

    private val storageDelegate = lazy { StorageInMemoryImpl() }

    override val storage: Storage get() = storageDelegate.value

    override val accountsStorage: Storage get() = storageDelegate.value
}
