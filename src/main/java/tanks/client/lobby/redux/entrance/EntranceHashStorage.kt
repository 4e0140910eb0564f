/*
 * Stores entrance login hashes and per-uid social network ids in the platform StorageService. The
 * persistent hash falls back to a legacy key when the new key is missing, and deleting it removes
 * both keys. Social network associations live in one string of uid=id pairs joined by commas. Each
 * change reads that string into a mutable list, edits the list and writes the whole string back.
 */
package tanks.client.lobby.redux.entrance

import alternativa.ServiceDelegate
import alternativa.osgi.service.storage.StorageService

object EntranceHashStorage {

    const val ENTRANCE_HASH_KEY = "entrance_hash_key"
    const val SINGLE_ENTRANCE_HASH_KEY = "single_entrance_hash_key"
    /**
     * Legacy key that is still read by hasEntranceHash and getEntranceHash and removed by
     * deleteEntranceHash.
     */
    const val OLD_ENTRANCE_HASH_KEY = "name-userHash"

    const val SOCIAL_NETWORK_ID = "social_network_id"

    private val localStorage: StorageService by ServiceDelegate(StorageService::class)

    fun hasEntranceHash() = localStorage.storage.run { contains(ENTRANCE_HASH_KEY) || contains(OLD_ENTRANCE_HASH_KEY) }

    /**
     * When ENTRANCE_HASH_KEY is absent, returns the legacy key's value, or an empty string if that
     * is also absent; setEntranceHash writes only the new key.
     */
    fun getEntranceHash(): String = localStorage.storage.getString(ENTRANCE_HASH_KEY, getEntranceHashFromOldBrowserClient())

    private fun getEntranceHashFromOldBrowserClient(): String = localStorage.storage.getString(key = OLD_ENTRANCE_HASH_KEY, default = "")

    fun setEntranceHash(hash: String) {
        localStorage.storage.putString(ENTRANCE_HASH_KEY, hash)
    }

    fun getSingleEntranceHash(): String = localStorage.storage.getString(SINGLE_ENTRANCE_HASH_KEY, "")
    fun hasSingleEntranceHash() = localStorage.storage.contains(SINGLE_ENTRANCE_HASH_KEY)
    fun setSingleEntranceHash(hash: String) {
        localStorage.storage.putString(SINGLE_ENTRANCE_HASH_KEY, hash)
    }
    fun deleteSingleEntranceHash() {
        localStorage.storage.remove(SINGLE_ENTRANCE_HASH_KEY)
    }

    fun deleteEntranceHash() {
        localStorage.storage.run {
            remove(ENTRANCE_HASH_KEY)
            remove(OLD_ENTRANCE_HASH_KEY)
        }
    }

    fun getSocialNetworkAssociations(): String = localStorage.storage.getString(SOCIAL_NETWORK_ID, "")

    /**
     * Replaces the id of an existing uid, matching it case-insensitively and keeping the stored
     * uid's casing; e.g. stored a=1,b=2 with uid B and id 9 becomes a=1,b=9. A new pair is written
     * only when the store is empty; otherwise an unmatched list is rewritten unchanged.
     */
    fun setSocialNetworkId(uid: String, socialNetworkId: String) {
        val associations = localStorage.storage.getString(SOCIAL_NETWORK_ID, "")
        if (associations.isEmpty()) {
            localStorage.storage.putString(SOCIAL_NETWORK_ID, listOf(SocialNetworkPair(uid, socialNetworkId)).serializeSocialNetworkAssociations())
        } else {
            val list = associations.deserializeSocialNetworkAssociations()
            val size = list.size
            for (index in 0..(size - 1)) {
                val pair = list[index]
                val currentUid = pair.uid
                if (currentUid.equals(uid, true)) {
                    list[index] = SocialNetworkPair(currentUid, socialNetworkId)
                    break
                }
            }
            localStorage.storage.putString(SOCIAL_NETWORK_ID, list.serializeSocialNetworkAssociations())
        }
    }

    fun deleteSocialNetworkId(uid: String) {
        val associations = localStorage.storage.getString(SOCIAL_NETWORK_ID, "")
        if (associations.isEmpty()) {
            return
        }
        val list = associations.deserializeSocialNetworkAssociations()
        val size = list.size
        // The loop breaks right after removeAt, so the shifted indices are never read, and storage
        // is written only when a uid matches.
        for (index in 0..(size - 1)) {
            if (list[index].uid.equals(uid, true)) {
                list.removeAt(index)
                localStorage.storage.putString(SOCIAL_NETWORK_ID, list.serializeSocialNetworkAssociations())
                break
            }
        }
    }

    /**
     * Renames the pair whose uid exactly equals previousUid to currentUid, which is matched
     * case-insensitively. If both uids are present, the previousUid pair is dropped so the
     * existing currentUid entry wins. Storage is rewritten whenever the list is non-empty.
     */
    fun updateSocialNetworkUid(previousUid: String, currentUid: String) {
        val associations = localStorage.storage.getString(SOCIAL_NETWORK_ID, "")
        if (associations.isEmpty()) {
            return
        }
        val list = associations.deserializeSocialNetworkAssociations()
        val size = list.size

        var uidIndex = -1
        var newUidIndex = -1
        for (index in 0..(size - 1)) {
            val pair = list[index]
            if (pair.uid == previousUid) {
                uidIndex = index
            } else if (pair.uid.equals(currentUid, true)) {
                newUidIndex = index
            }
        }

        if (uidIndex != -1 && newUidIndex != -1) {
            list.removeAt(uidIndex)
        } else if (uidIndex != -1) {
            val pair = list[uidIndex]
            list[uidIndex] = SocialNetworkPair(currentUid, pair.socialNetworkId)
        }

        localStorage.storage.putString(SOCIAL_NETWORK_ID, list.serializeSocialNetworkAssociations())
    }

    /**
     * Splits each comma-separated item on '='; destructuring reads the first two parts, so an item
     * with no '=' throws and extra parts are ignored. For example, u1=fb gives
     * SocialNetworkPair(u1, fb).
     */
    private fun String.deserializeSocialNetworkAssociations(): MutableList<SocialNetworkPair> {
        val list = mutableListOf<SocialNetworkPair>()
        for (item in split(",")) {
            val (uid, socialNetworkId) = item.split("=")
            list += SocialNetworkPair(uid, socialNetworkId)
        }
        return list
    }

    private fun List<SocialNetworkPair>.serializeSocialNetworkAssociations() =
            joinToString(separator = ",") { "${it.uid}=${it.socialNetworkId}" }

    data class SocialNetworkPair(val uid: String, val socialNetworkId: String)
}
