/*
 * Turns battle messages on the shaft weapon's entity into calls on ShaftModelServer, each stamped
 * with the world's physics time. Every server call is wrapped the same way: weaponObject is set as
 * Model.currentObject, and popObject runs in a finally block, so the context is restored even if
 * the call throws. Shots come in two families, quick and aimed, and each has a static-hit,
 * tank-hit and miss form. Tank hits first convert the global hit position into the target body's
 * local space through one shared scratch vector, then send both forms of the point.
 */
package alternativa.tanks.models.weapon.shaft

import alternativa.client.model.impl.Model
import alternativa.client.type.IGameObject
import alternativa.math.Vector3
import alternativa.tanks.battle.globalToLocal
import alternativa.tanks.battle.objects.queries.GetPosition
import alternativa.tanks.battle.objects.tank.components.TankComponent
import alternativa.tanks.battle.objects.tank.components.TankPhysicsComponent
import alternativa.tanks.battle.objects.tank.components.getUser
import alternativa.tanks.battle.weapons.messages.MissMessage
import alternativa.tanks.battle.weapons.messages.StaticHitMessage
import alternativa.tanks.battle.weapons.messages.TankHitMessage
import alternativa.tanks.battle.weapons.types.shaft.messages.AimedMissMessage
import alternativa.tanks.battle.weapons.types.shaft.messages.AimedStaticHitMessage
import alternativa.tanks.battle.weapons.types.shaft.messages.AimedTankHitMessage
import alternativa.tanks.battle.weapons.types.shaft.messages.AimingActivationMessage
import alternativa.tanks.battle.weapons.types.shaft.messages.StartAimingMessage
import alternativa.tanks.battle.weapons.types.shaft.messages.StopAimingMessage
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.entity.send
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.shaft.ShaftModelServer

class ShaftModelComponent : EntityComponent() {

    /**
     * The game object made current around every server call. It is lateinit, so init must run
     * before any handled message arrives.
     */
    lateinit var weaponObject: IGameObject

    lateinit var server: ShaftModelServer

    /**
     * One query object reused for every tank hit. It is sent to the target entity, and its
     * position is read right after the send.
     */
    val getPosition = GetPosition()

    /**
     * Must be called before the first message is handled, or reading either lateinit field throws.
     */
    fun init(weaponObject: IGameObject, server: ShaftModelServer) {
        this.weaponObject = weaponObject
        this.server = server
    }

    override fun initComponent() {
        // Aiming activation only starts energy drain on the server, passing the current physics
        // time.
        entity.on(AimingActivationMessage::class) {
            Model.currentObject = weaponObject
            try {
                server.beginEnergyDrainCommand(world.physicsTime)
            } finally {
                Model.popObject()
            }
        }

        entity.on(StartAimingMessage::class) {
            Model.currentObject = weaponObject
            try {
                server.activateManualTargetingCommand()
            } finally {
                Model.popObject()
            }
        }

        entity.on(StopAimingMessage::class) {
            Model.currentObject = weaponObject
            try {
                server.stopManualTargetingCommand()
            } finally {
                Model.popObject()
            }
        }

        // The quick handlers below call quickShotCommand. The Aimed* messages further down call
        // aimedShotCommand with the same argument layout.
        entity.on(StaticHitMessage::class) {
            quickStaticHit(it)
        }

        entity.on(TankHitMessage::class) {
            quickTankHit(it)
        }

        entity.on(MissMessage::class) {
            quickMiss()
        }

        entity.on(AimedTankHitMessage::class) {
            aimedTankHit(it)
        }

        entity.on(AimedStaticHitMessage::class) {
            aimedStaticHit(it)
        }

        entity.on(AimedMissMessage::class) {
            aimedMiss()
        }

        // Forwards each laser update as a server tick: physics time, the projection on the
        // vertical axis, the target and the target hit point.
        entity.on(UpdateShaftLaserMessage::class) {
            Model.currentObject = weaponObject
            try {
                server.tick(
                        world.physicsTime,
                        it.projectionOnVerticalAxis,
                        it.target,
                        it.targetHitPoint
                )
            } finally {
                Model.popObject()
            }
        }
    }

    private fun quickStaticHit(m: StaticHitMessage) {
        Model.currentObject = weaponObject
        try {
            // A static hit sends only the world hit position. The user, local point and base
            // position are null, and the incarnation id is 0.
            server.quickShotCommand(world.physicsTime, m.hitPosition, null, null, 0, null, null)
        } finally {
            Model.popObject()
        }
    }

    private fun quickTankHit(m: TankHitMessage) {
        // The target's base position is read through the getPosition query before the hit point is
        // converted.
        val tankBasePosition = send(getPosition, m.targetEntity).position
        val targetPhysics = m.targetEntity.getComponent<TankPhysicsComponent>()
        // Writes the hit point, in the target body's own frame, into the shared localHitPoint.
        // Every tank-hit handler overwrites that vector, so it holds this hit only until the next
        // one.
        globalToLocal(targetPhysics.body, m.hitPosition, localHitPoint)

        Model.currentObject = weaponObject
        try {
            // The server receives both the body-local point and the original global hitPosition,
            // together with the target's user and incarnation id.
            server.quickShotCommand(
                    world.physicsTime,
                    null,
                    getUser(m.targetEntity),
                    localHitPoint,
                    m.targetEntity.getComponent<TankComponent>().incarnationId,
                    tankBasePosition,
                    m.hitPosition
            )
        } finally {
            Model.popObject()
        }
    }

    private fun quickMiss() {
        Model.currentObject = weaponObject
        try {
            // A miss carries only the physics time. Every target field is null and the incarnation
            // id is 0.
            server.quickShotCommand(world.physicsTime, null, null, null, 0, null, null)
        } finally {
            Model.popObject()
        }
    }

    private fun aimedStaticHit(m: AimedStaticHitMessage) {
        Model.currentObject = weaponObject
        try {
            server.aimedShotCommand(world.physicsTime, m.hitPosition, null, null, 0, null, null)
        } finally {
            Model.popObject()
        }
    }

    private fun aimedTankHit(m: AimedTankHitMessage) {
        val targetPhysics = m.target.getComponent<TankPhysicsComponent>()
        // Same conversion as in quickTankHit, here done before the base-position query; both
        // results are ready before the server call.
        globalToLocal(targetPhysics.body, m.hitPosition, localHitPoint)
        val targetBasePosition = send(getPosition, m.target).position
        Model.currentObject = weaponObject
        try {
            server.aimedShotCommand(
                    world.physicsTime,
                    null,
                    getUser(m.target),
                    localHitPoint,
                    m.target.getComponent<TankComponent>().incarnationId,
                    targetBasePosition,
                    m.hitPosition
            )
        } finally {
            Model.popObject()
        }
    }

    private fun aimedMiss() {
        Model.currentObject = weaponObject
        try {
            // An aimed miss has the same empty layout as quickMiss but goes to aimedShotCommand.
            server.aimedShotCommand(world.physicsTime, null, null, null, 0, null, null)
        } finally {
            Model.popObject()
        }
    }

    /**
     * Because the vector lives in the companion object, every ShaftModelComponent instance writes
     * to the same one.
     */
    companion object {
        // Shared scratch vector for the hit point in the target's local space
        @JvmField
        val localHitPoint = Vector3(0f, 0f, 0f)
    }

}
