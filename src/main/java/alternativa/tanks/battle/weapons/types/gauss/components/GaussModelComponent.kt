/*
 * Turns the weapon entity's messages into commands for GaussModelServer, each stamped with
 * world.physicsTime. These cover the dummy and primary shots, antenna rise and lower, and the
 * secondary power-shot hit. Every server call sets weaponObject as the current Model object and
 * pops it in a finally block, so the context is restored even if the call throws. Charging start
 * and finish go through the WeaponChargingCommunication adapter of weaponObject without that push
 * and pop. init must be called before any handler fires.
 */
package alternativa.tanks.battle.weapons.types.gauss.components

import alternativa.client.model.impl.Model
import alternativa.client.type.IGameObject
import alternativa.tanks.battle.objects.queries.GetPosition
import alternativa.tanks.battle.objects.tank.components.user
import alternativa.tanks.battle.weapons.aiming.messages.LockCompleteMessage
import alternativa.tanks.battle.weapons.aiming.messages.StartAimingMessage
import alternativa.tanks.battle.weapons.aiming.messages.StopAimingMessage
import alternativa.tanks.battle.weapons.messages.CreateShellMessage
import alternativa.tanks.battle.weapons.messages.DummyShotMessage
import alternativa.tanks.battle.weapons.types.gauss.messages.GaussPowerShotMessage
import alternativa.tanks.battle.weapons.types.striker.messages.StartLockingMessage
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.entity.send
import alternativa.tanks.models.weapons.charging.WeaponChargingCommunication
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.gauss.GaussModelServer

/**
 * The component sends the weapon's shots, antenna and charging commands to the server.
 */
class GaussModelComponent : EntityComponent() {
    lateinit var server: GaussModelServer
    lateinit var weaponObject: IGameObject
    /**
     * A single query instance is shared by every power shot. Its position is read straight after
     * send.
     */
    val getPosition = GetPosition()

    fun init(weaponObject: IGameObject, server: GaussModelServer) {
        this.weaponObject = weaponObject
        this.server = server
    }

    override fun initComponent() {
        entity.on<DummyShotMessage> {
            // Setting weaponObject as current ties the server call to this weapon. The finally
            // block keeps the object stack balanced.
            Model.setCurrentObject(weaponObject)
            try {
                server.dummyShotCommand(world.physicsTime)
            } finally {
                Model.popObject()
            }
        }
        entity.on<CreateShellMessage> { m ->
            Model.setCurrentObject(weaponObject)
            try {
                // The shell id and direction from the message are forwarded unchanged.
                server.primaryShotCommand(world.physicsTime, m.shellId, m.direction)
            } finally {
                Model.popObject()
            }
        }
        entity.on<StartAimingMessage> {
            Model.setCurrentObject(weaponObject)
            try {
                // Mirrors the visual antenna rise that GaussAntennaEffectComponent plays on the
                // same message.
                server.riseAntenna(world.physicsTime)
            } finally {
                Model.popObject()
            }
        }
        entity.on<StopAimingMessage> {
            Model.setCurrentObject(weaponObject)
            try {
                server.lowerAntenna(world.physicsTime)
            } finally {
                Model.popObject()
            }
        }
        entity.on<StartLockingMessage> {
            // Charging starts only when a new target gets locked.
            if (it.isNewTarget) {
                weaponObject.adapt(WeaponChargingCommunication::class).startCharging(world.physicsTime)
            }
        }
        entity.on<LockCompleteMessage> {
            // Charging is finished on every completed lock, whether or not its start was sent for
            // a new target.
            weaponObject.adapt(WeaponChargingCommunication::class).finishCharging(world.physicsTime)
        }
        entity.on<GaussPowerShotMessage> {
            // The target's position is resolved before the Model context is pushed, so the query
            // runs outside it.
            val position = getPosition.send(it.target).position
            Model.setCurrentObject(weaponObject)
            try {
                // Sends the target's user and current position, plus the lock point in both local
                // and global coordinates.
                server.secondaryHitTargetCommand(world.physicsTime, it.target.user, position,
                        it.localLockPoint, it.globalLockPoint)
            } finally {
                Model.popObject()
            }
        }
    }
}
