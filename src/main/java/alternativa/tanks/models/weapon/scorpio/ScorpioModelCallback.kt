/*
 * Forwards a battle entity's weapon messages either to the Scorpio server model or to interfaces
 * adapted from the weapon object. Call init before any handler fires, because the lateinit fields
 * throw if they are read unset. Server-bound handlers make weaponObject the current model object
 * for the call. Charging and rocket handlers call the adapted interfaces without that step. Each
 * call is stamped with the world's physics time at the moment the message is handled.
 */
package alternativa.tanks.models.weapon.scorpio

import alternativa.client.model.impl.Model
import alternativa.client.type.IGameObject
import alternativa.tanks.battle.weapons.aiming.messages.LockCompleteMessage
import alternativa.tanks.battle.weapons.aiming.messages.StartAimingMessage
import alternativa.tanks.battle.weapons.messages.CreateShellMessage
import alternativa.tanks.battle.weapons.messages.DummyShotMessage
import alternativa.tanks.battle.weapons.types.scorpio.messages.CreateAimedRocketMessage
import alternativa.tanks.battle.weapons.types.striker.messages.CreateGuidedRocketMessage
import alternativa.tanks.battle.weapons.types.striker.messages.StartLockingMessage
import alternativa.tanks.battle.weapons.types.terminator.messages.CloseRocketLaunchersMessage
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.models.weapons.charging.WeaponChargingCommunication
import alternativa.tanks.models.weapons.shell.ShellWeaponCommunication
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.scorpio.ScorpioModelServer

class ScorpioModelCallback : EntityComponent() {
    lateinit var weaponObject: IGameObject
    lateinit var server: ScorpioModelServer

    /**
     * Read fresh on every access, so each handler reports the time of its own message.
     */
    private val time: Int get() = world.physicsTime

    fun init(weaponObject: IGameObject, server: ScorpioModelServer) {
        this.weaponObject = weaponObject
        this.server = server
    }

    override fun initComponent() {
        // Each server-bound handler pairs setting weaponObject as the current object with
        // popObject in finally. This keeps the object stack balanced even when the server call
        // throws.
        entity.on(DummyShotMessage::class, dispatchOnce = false) {
            Model.currentObject = weaponObject
            try {
                server.primaryDummyShot(world.physicsTime)
            } finally {
                Model.popObject()
            }
        }
        entity.on(StartAimingMessage::class, dispatchOnce = false) {
            Model.currentObject = weaponObject
            try {
                server.secondaryOpen(time)
            } finally {
                Model.popObject()
            }
        }
        entity.on(CloseRocketLaunchersMessage::class, dispatchOnce = false) {
            Model.currentObject = weaponObject
            try {
                server.secondaryHide(time)
            } finally {
                Model.popObject()
            }
        }
        // Charging starts only when locking begins on a new target; locking the same target again
        // does not restart it.
        entity.on(StartLockingMessage::class, dispatchOnce = false) {
            if (it.isNewTarget) {
                val weaponCharging = weaponObject.adapt(WeaponChargingCommunication::class)
                weaponCharging.startCharging(world.physicsTime)
            }
        }
        // Finishes charging when the lock completes, without touching the current model object.
        entity.on(LockCompleteMessage::class, dispatchOnce = false) {
            val weaponCharging = weaponObject.adapt(WeaponChargingCommunication::class)
            weaponCharging.finishCharging(world.physicsTime)
        }
        // Primary shots send the shell id and firing direction to the server.
        entity.on(CreateShellMessage::class, dispatchOnce = false) {
            Model.currentObject = weaponObject
            try {
                server.primaryShot(time, it.shellId, it.direction)
            } finally {
                Model.popObject()
            }
        }
        // Guided and aimed rockets go through the shell weapon interface instead of the server.
        // They differ in whether a target entity with a lock point or a world position is passed.
        entity.on(CreateGuidedRocketMessage::class, dispatchOnce = false, handler = this::createGuidedRocket)
        entity.on(CreateAimedRocketMessage::class, dispatchOnce = false, handler = this::createAimedRocket)
    }

    /**
     * Passes the barrel, shell id, direction, target and local lock point from the message,
     * stamped with the current physics time.
     */
    private fun createGuidedRocket(m: CreateGuidedRocketMessage) {
        weaponObject.adapt(ShellWeaponCommunication::class).tryToShootWithTarget(world.physicsTime,
                m.barrelIndex,
                m.shellId,
                m.direction,
                m.target,
                m.localLockPoint)
    }

    /**
     * Like createGuidedRocket, but aimed at a fixed position with no target entity.
     */
    private fun createAimedRocket(m: CreateAimedRocketMessage) {
        weaponObject.adapt(ShellWeaponCommunication::class).tryToShootToPosition(world.physicsTime,
                m.barrelIndex,
                m.shellId,
                m.direction,
                m.position)
    }

}
