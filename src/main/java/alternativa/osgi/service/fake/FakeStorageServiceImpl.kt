package alternativa.osgi.service.fake

import alternativa.osgi.service.storage.Storage
import alternativa.osgi.service.storage.StorageService

internal class FakeStorageServiceImpl : StorageService {

    /**
     * Created on first use, then one store backs both accessors, so plain and account keys
     * collide.
     */
    private val storageDelegate = lazy { StorageInMemoryImpl() }
    private val storage by storageDelegate

    override fun getStorage(): Storage {
        return storage
    }

    override fun getAccountsStorage(): Storage {
        return storage
    }
}
