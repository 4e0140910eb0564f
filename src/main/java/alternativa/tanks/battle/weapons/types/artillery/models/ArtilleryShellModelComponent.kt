/*
 * Tracks a flying artillery shell's state and reports its hits to the weapon object. Each
 * ShellStateUpdateMessage feeds the RaycastShell's current position and flight direction into a
 * ShellStates tracker. tankHit and staticHit hand that tracker to tryToHit, with the shell id and
 * physics time. The firstUpdate flag is state shared between handlers, and AddToBattleMessage sets
 * it again, so the next update after the shell is added to battle restarts the tracker rather than
 * extending old state.
 */
package alternativa.tanks.battle.weapons.types.artillery.models

import alternativa.client.type.IGameObject
import alternativa.tanks.battle.objects.tank.messages.AddToBattleMessage
import alternativa.tanks.battle.weapons.messages.StaticHitMessage
import alternativa.tanks.battle.weapons.messages.TankHitMessage
import alternativa.tanks.battle.weapons.raycastshell.RaycastShell
import alternativa.tanks.battle.weapons.raycastshell.ShellStates
import alternativa.tanks.battle.weapons.raycastshell.messages.ShellStateUpdateMessage
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.models.weapons.shell.ShellWeaponCommunication
import alternativa.client.type.adapt

class ArtilleryShellModelComponent : EntityComponent() {

    lateinit var weaponObject: IGameObject
    lateinit var raycastShell: RaycastShell
    lateinit var shellStates: ShellStates

    /**
     * Starts true, so the first update calls start even if no AddToBattleMessage arrived.
     */
    var firstUpdate = true

    fun init(weaponObject: IGameObject) {
        this.weaponObject = weaponObject
    }

    override fun initComponent() {
        raycastShell = entity.getComponent()
        // A new tracker is built on the world's collision detector each time initComponent runs.
        shellStates = ShellStates(world.collisionDetector)

        entity.on(AddToBattleMessage::class, 10, false) {
            firstUpdate = true
        }

        entity.on(ShellStateUpdateMessage::class, 0, false) {
            updateState()
        }

        entity.on(TankHitMessage::class, 0, false, ::tankHit)
        entity.on(StaticHitMessage::class, 0, false, ::staticHit)
    }

    private fun updateState() {
        // The first update calls start and later updates call updateState, both with the same
        // time, position and direction inputs.
        if (firstUpdate) {
            firstUpdate = false
            shellStates.start(world.physicsTime, raycastShell.currPosition, raycastShell.flightDirection)
        } else {
            shellStates.updateState(world.physicsTime, raycastShell.currPosition, raycastShell.flightDirection)
        }
    }

    private fun tankHit(m: TankHitMessage) {
        // Only tank hits pass a target entity; the tracker carries the shell's recent positions
        // for the hit check.
        weaponObject.adapt<ShellWeaponCommunication>()
                .tryToHit(world.physicsTime, raycastShell.shellId, shellStates, m.targetEntity)
    }

    private fun staticHit(m: StaticHitMessage) {
        // Static hits reuse the same call without a target entity.
        weaponObject.adapt<ShellWeaponCommunication>()
                .tryToHit(world.physicsTime, raycastShell.shellId, shellStates)
    }
}
