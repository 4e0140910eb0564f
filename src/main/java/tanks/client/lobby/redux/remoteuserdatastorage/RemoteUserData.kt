/*
 * Describes another user by id, with each detail null until known.
 */
package tanks.client.lobby.redux.remoteuserdatastorage

import projects.tanks.multiplatform.tanksservices.model.notifier.battle.BattleNotifierData
import projects.tanks.multiplatform.tanksservices.model.notifier.online.OnlineNotifierData

data class RemoteUserData(
    val userId: Long,
    val uid: String? = null,
    val rank: Int? = null,
    val onlineStatus: OnlineNotifierData? = null,
    val battle: BattleNotifierData? = null
) {
    /**
     * Battle is not checked, so data counts as loaded while battle is still null.
     */
    val isDataLoaded: Boolean
        get() = uid != null && rank != null && onlineStatus != null
}
