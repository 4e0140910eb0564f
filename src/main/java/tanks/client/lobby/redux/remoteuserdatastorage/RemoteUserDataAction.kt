/*
 * Holds the actions that update cached data about other users, and a pure reducer that turns each
 * action into a new RemoteUserDataStorage. The four map-carrying actions merge per-user values
 * into existing entries, and create an entry for an unknown user. The two leave actions change
 * only users already stored. Any other action, including both subscribe actions, returns the state
 * unchanged.
 */
package tanks.client.lobby.redux.remoteuserdatastorage

import com.minofen.redux.Action
import projects.tanks.multiplatform.tanksservices.model.notifier.battle.BattleNotifierData
import projects.tanks.multiplatform.tanksservices.model.notifier.online.OnlineNotifierData

object RemoteUserDataAction {

    data class UpdateUids(val uids: Map<Long, String>): Action
    data class UpdateRanks(val ranks: Map<Long, Int>): Action
    data class UpdateOnlineStatus(val status: Map<Long, OnlineNotifierData>): Action
    data class UserEnterBattle(val battles: Map<Long, BattleNotifierData>): Action
    data class UserLeaveBattle(val userId: Long): Action
    data class UserLeaveGroup(val userId: Long): Action
    data class SubscribeUpdateUserData(val userId: Long): Action
    data class UnsubscribeUpdateUserData(val usersId: List<Long>): Action

    /**
     * State is never mutated. Each branch builds a new map with +, where entries from ext replace
     * existing ones with the same key and every other user is kept.
     */
    fun reduce(action: Any, state: RemoteUserDataStorage): RemoteUserDataStorage {
        return when (action) {
            is UpdateUids -> {
                val ext = action.uids.mapValues { (k, v) ->
                    val data = state.userIdToData[k]
                    // Example: uids {5 to "a"} with no entry for 5 gives RemoteUserData(userId =
                    // 5, uid = "a"). An existing entry for 5 keeps its rank, status and battle.
                    data?.copy(uid = v) ?: RemoteUserData(userId = k ,uid = v)
                }
                state.copy(userIdToData = state.userIdToData + ext)
            }
            is UpdateRanks -> {
                val ext = action.ranks.mapValues { (k, v) ->
                    val data = state.userIdToData[k]
                    data?.copy(rank = v) ?: RemoteUserData(userId = k , rank = v)
                }
                state.copy(userIdToData = state.userIdToData + ext)
            }
            is UpdateOnlineStatus -> {
                val ext = action.status.mapValues { (k, v) ->
                    val data = state.userIdToData[k]
                    data?.copy(onlineStatus = v) ?: RemoteUserData(userId = k , onlineStatus = v)
                }
                state.copy(userIdToData = state.userIdToData + ext)
            }
            is UserEnterBattle -> {
                val ext = action.battles.mapValues { (k, v) ->
                    val data = state.userIdToData[k]
                    data?.copy(battle = v) ?: RemoteUserData(userId = k , battle = v)
                }
                state.copy(userIdToData = state.userIdToData + ext)
            }
            is UserLeaveBattle -> {
                // An unknown user returns state as is, and a null battle stays null. Only battleId
                // becomes 0, which isInBattle reads as not in battle.
                state.userIdToData[action.userId]?.let {
                    state.copy(userIdToData = state.userIdToData + (action.userId to it.copy(battle = it.battle
                            ?.copy(battleData = it.battle.battleData.copy(battleId = 0)))))
                } ?: state
            }
            is UserLeaveGroup -> {
                // Works like leaving a battle, but also sets inGroup to false, so
                // isInNotLocalGroup returns false.
                state.userIdToData[action.userId]?.let {
                    state.copy(userIdToData = state.userIdToData + (action.userId to it.copy(battle = it.battle
                            ?.copy(battleData = it.battle.battleData.copy(battleId = 0, inGroup = false)))))
                } ?: state
            }
            else -> state
        }
    }
}
