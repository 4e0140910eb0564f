/*
 * Links a stream weapon's battle entity to its server. Start and stop fire messages become
 * commands stamped with physics time. A hit message becomes one hit command that lists the target
 * users, their incarnation ids, and local and world hit points. Each server call runs with the
 * weapon object pushed as the current model object and popped in finally. For that reason, init
 * must set weaponObject and server before any message arrives.
 */
package alternativa.tanks.models.weapon.shared.streamweapon

import alternativa.client.model.impl.Model
import alternativa.client.type.IGameObject
import alternativa.math.Vector3
import alternativa.tanks.battle.globalToLocal
import alternativa.tanks.battle.objects.tank.components.TankComponent
import alternativa.tanks.battle.objects.tank.components.TankPhysicsComponent
import alternativa.tanks.battle.objects.tank.components.user
import alternativa.tanks.battle.objects.tank.messages.FullStateCorrectionMessage
import alternativa.tanks.battle.weapons.stream.messages.HitTargetsMessage
import alternativa.tanks.battle.weapons.stream.messages.StartFireMessage
import alternativa.tanks.battle.weapons.stream.messages.StopFireMessage
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.entity.EntityComponent

class StreamWeaponModelComponent : EntityComponent() {
    lateinit var weaponObject: IGameObject
    lateinit var server: StreamWeaponServer

    fun init(weaponObject: IGameObject, server: StreamWeaponServer) {
        this.weaponObject = weaponObject
        this.server = server
    }

    override fun initComponent() {
        entity.on(StartFireMessage::class) {
            Model.setCurrentObject(weaponObject)
            try {
                server.startFireCommand(world.physicsTime)
            } finally {
                Model.popObject()
            }
        }
        entity.on(StopFireMessage::class) {
            Model.setCurrentObject(weaponObject)
            try {
                server.stopFireCommand(world.physicsTime)
            } finally {
                Model.popObject()
            }
        }
        entity.on(HitTargetsMessage::class, ::hitTargets)
    }

    private fun hitTargets(m: HitTargetsMessage) {
        entity.send(FullStateCorrectionMessage)
        val targets = m.targets
        val bodyEntities = targets.map { it.targetEntity }
        collectTargetsData(bodyEntities)
        val targetPoints = m.targets.map { it.hitPoint }
        // Each world hit point converted into its target body's local frame.
        val localPoints = m.targets.map { Vector3().apply { globalToLocal(it.targetEntity.getComponent(TankPhysicsComponent::class).body, it.hitPoint, this) } }
        Model.setCurrentObject(weaponObject)
        try {
            server.hitCommand(world.physicsTime, Companion.targets, targetIncarnations, localPoints, targetPoints)
        } finally {
            Model.popObject()
        }
        // Cleared after the call so the next hit starts empty. The server receives these same
        // lists, so it must not keep them after the call returns.
        Companion.targets.clear()
        targetIncarnations.clear()
    }

    /**
     * Appends in message order, so entry i of targets and of incarnations matches localPoints[i]
     * and targetPoints[i].
     */
    private fun collectTargetsData(bodyEntities: List<BattleEntity>) {
        for (targetEntity in bodyEntities) {
            Companion.targets.add(targetEntity.user)
            targetIncarnations.add(targetEntity.getComponent(TankComponent::class).incarnationId)
        }
    }

    /**
     * Shared by all instances and reused from one hit to the next instead of being allocated each
     * time. The two lists are kept index-aligned.
     */
    companion object {
        @JvmField
        val targets: ArrayList<IGameObject> = ArrayList()
        @JvmField
        val targetIncarnations: ArrayList<Short> = ArrayList()
    }
}
