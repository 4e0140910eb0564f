/*
 * Exposes two Storage handles, a general one and one for accounts.
 */
package alternativa.osgi.service.storage

interface StorageService {

    val storage: Storage
    val accountsStorage: Storage
}
