/*
 * Applies barrel elevation and control state received for a remote tank to its mount. It clears
 * the control state when the tank leaves battle.
 */
package alternativa.tanks.battle.weapons.types.artillery.models.rotation

import alternativa.tanks.battle.objects.tank.messages.RemoveFromBattleMessage
import alternativa.tanks.battle.weapons.types.artillery.components.ArtilleryElevatingBarrelMount
import alternativa.tanks.entity.EntityComponent

class RemoteArtilleryBarrelUpdater : EntityComponent() {
    private lateinit var mount: ArtilleryElevatingBarrelMount

    override fun initComponent() {
        mount = entity.getComponent()

        entity.on<UpdateArtilleryBarrel> {
            val state = it.state
            mount.currElevation = state.elevation
            mount.userControlState = state.control.toInt()
        }

        entity.on<RemoveFromBattleMessage> {
            // Resetting control to 0 keeps the last received control state from lasting after
            // removal.
            mount.userControlState = 0
        }
    }
}
