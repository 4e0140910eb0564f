/*
 * Keeps other users' data keyed by user id, with checks that return false when the user or the
 * needed field is null.
 */
package tanks.client.lobby.redux.remoteuserdatastorage

data class RemoteUserDataStorage(val userIdToData: Map<Long, RemoteUserData> = emptyMap()) {
    companion object {
        fun isOnline(remoteUserData: RemoteUserData?): Boolean {
            return remoteUserData?.onlineStatus?.online ?: false
        }

        fun isInBattle(remoteUserData: RemoteUserData?): Boolean {
            // A battleId of 0, as the leave actions set, counts as not in battle.
            return remoteUserData?.battle?.battleData?.battleId?.let { it != 0L } ?: false
        }

        fun isInNotLocalGroup(remoteUserData: RemoteUserData?): Boolean {
            return remoteUserData?.battle?.battleData?.inGroup ?: false
        }
    }


}
