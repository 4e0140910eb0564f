/*
 * Handles changes in a tank's boss relation role. It looks up the tank entity of the current
 * object and forwards the new role to it as a message. For the tank tagged "LocalTank" it also
 * toggles the lobby's re-armor restriction through the Redux gateway. When the object unloads,
 * that restriction is lifted again for the local tank.
 */
package alternativa.tanks.models.tank.bossstate

import alternativa.ServiceDelegate
import alternativa.client.model.ObjectUnloadListener
import alternativa.client.model.impl.Model
import alternativa.tanks.battle.objects.tank.components.RoleChangedMessage
import alternativa.tanks.models.tank.ITankModel
import com.minofen.redux.model.ReduxToModelGateway
import projects.tanks.multiplatform.battlefield.models.user.bossstate.BossRelationRole
import projects.tanks.multiplatform.battlefield.models.user.bossstate.BossStateModelBase
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.battle.SetReArmorTemporaryDisabled

class BossStateModel : BossStateModelBase(), ObjectUnloadListener {

    private val gateway: ReduxToModelGateway<TOState> by ServiceDelegate(ReduxToModelGateway::class, null)

    override fun changeRole(newRole: BossRelationRole) {
        val tank = Model.currentObject.adapt(ITankModel::class).tankEntityOrNull
        // If the object has no tank entity yet, the role change is dropped entirely: no message
        // and no dispatch.
        if (tank != null) {
            tank.send(RoleChangedMessage(newRole))
            if (tank.tag == "LocalTank") {
                // Re-armor is disabled for every role except VICTIM; for example VICTIM dispatches
                // false and any other role dispatches true.
                gateway.dispatch(SetReArmorTemporaryDisabled(newRole != BossRelationRole.VICTIM))
            }
        }
    }

    override fun objectUnloaded() {
        val tank = Model.currentObject.adapt(ITankModel::class).tankEntityOrNull
        if (tank != null && tank.tag == "LocalTank") {
            gateway.dispatch(SetReArmorTemporaryDisabled(false))
        }
    }
}
