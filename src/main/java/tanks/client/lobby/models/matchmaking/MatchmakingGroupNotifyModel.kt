/*
 * Turns server notifications about the matchmaking group into Redux store actions and never
 * subscribes to the store. Once the object has fully loaded, the member list from its init
 * parameter seeds the group state, which GroupInviteWindowModel uses to check leadership. Later
 * callbacks add and remove members and record mounted items and readiness. Unloading marks the
 * local user as having left.
 */
package tanks.client.lobby.models.matchmaking

import alternativa.client.model.ObjectLoadPostListener
import alternativa.client.model.ObjectUnloadListener
import com.minofen.redux.model.ReduxToModelGateway
import projects.tanks.multiplatform.battleselect.model.matchmaking.group.notify.MatchmakingGroupCC
import projects.tanks.multiplatform.battleselect.model.matchmaking.group.notify.MatchmakingGroupNotifyModelBase
import projects.tanks.multiplatform.battleselect.model.matchmaking.group.notify.MatchmakingUserData
import projects.tanks.multiplatform.battleselect.model.matchmaking.group.notify.MountItemsUserData
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.matchmaking.MatchmakingGroupActions

class MatchmakingGroupNotifyModel (val gateway: ReduxToModelGateway<TOState>) : MatchmakingGroupNotifyModelBase(), ObjectLoadPostListener, ObjectUnloadListener {
    override fun objectLoadedPost() {
        // The cast throws ClassCastException if initParam is not a MatchmakingGroupCC.
        val initOnLoad = initParam as MatchmakingGroupCC

        gateway.dispatch(MatchmakingGroupActions.InitMatchmakingGroup(initOnLoad.users))
    }

    override fun addUser(userData: MatchmakingUserData) {
        gateway.dispatch(MatchmakingGroupActions.AddUser(userData))
    }

    override fun removeUser(userId: Long) {
        gateway.dispatch(MatchmakingGroupActions.UserRemoved(userId))
    }

    override fun userMountedItem(userData: MountItemsUserData) {
        gateway.dispatch(MatchmakingGroupActions.UpdateMountItems(userData))
    }

    override fun userNotReady(userId: Long) {
        // Ready and not-ready share one action, and the boolean carries the new state: false here
        // and true below.
        gateway.dispatch(MatchmakingGroupActions.UpdateUserReadiness(userId, false))
    }

    override fun userReady(userId: Long) {
        gateway.dispatch(MatchmakingGroupActions.UpdateUserReadiness(userId, true))
    }

    override fun objectUnloaded() {
        // Unload is reported as the local user leaving the group. Nothing was subscribed, so there
        // is nothing to unsubscribe.
        gateway.dispatch(MatchmakingGroupActions.LocalUserLeftGroup)
    }
}
