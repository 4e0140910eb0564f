/*
 * Relays local railgun events to the server model. Dummy-shot, charge and shot messages on the
 * entity each become one server command stamped with world.physicsTime, issued while weaponObject
 * is set as Model.currentObject and followed by popObject in a finally block. For shots, the
 * result's target bodies are turned into parallel lists of user objects, local-space hit points,
 * tank incarnations, positions and global hit points. init must run before any of these messages
 * arrive, since the handlers read the lateinit weaponObject and server.
 */
package alternativa.tanks.models.weapon.railgun

import alternativa.client.model.impl.Model
import alternativa.client.type.IGameObject
import alternativa.math.Vector3
import alternativa.tanks.battle.globalToLocal
import alternativa.tanks.battle.objects.tank.components.TankComponent
import alternativa.tanks.battle.objects.tank.components.getUser
import alternativa.tanks.battle.weapons.messages.DummyShotMessage
import alternativa.tanks.battle.weapons.types.railgun.RailgunShotResult
import alternativa.tanks.battle.weapons.types.railgun.messages.RailgunChargeMessage
import alternativa.tanks.battle.weapons.types.railgun.messages.RailgunShotMessage
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.entity.EntityComponent
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.railgun.RailgunModelServer

class RailgunModelCallback : EntityComponent() {
    lateinit var weaponObject: IGameObject
    lateinit var server: RailgunModelServer

    fun init(weaponObject: IGameObject, server: RailgunModelServer) {
        this.weaponObject = weaponObject
        this.server = server
    }

    override fun initComponent() {
        // The finally block calls popObject even when the server command throws, so the object set
        // just above is always followed by a pop.
        entity.on(DummyShotMessage::class, 0, false) {
            Model.currentObject = weaponObject
            try {
                server.fireDummyCommand(world.physicsTime)
            } finally {
                Model.popObject()
            }

        }
        entity.on(RailgunChargeMessage::class, 0, false) {
            Model.currentObject = weaponObject
            try {
                server.startChargingCommand(world.physicsTime)
            } finally {
                Model.popObject()
            }

        }
        entity.on(RailgunShotMessage::class, 0, false, handler = this::onShot)
    }

    private fun onShot(m: RailgunShotMessage) {
        // Null when the shot hit no static geometry; staticHitPoint is ignored in that case.
        val hitPoint = if (m.shotResult.hasStaticHit) m.shotResult.staticHitPoint else null
        val targetLists = m.shotResult.targetLists
        Model.currentObject = weaponObject
        try {
            server.fireCommand(world.physicsTime,
                    hitPoint,
                    targetLists?.targets,
                    targetLists?.localHitPoints,
                    targetLists?.targetIncarnations,
                    targetLists?.targetPositions,
                    targetLists?.globalHitPoints)
        } finally {
            Model.popObject()
        }
    }

    /**
     * Yields null for a shot with no targets, so fireCommand then receives null for all five lists
     * instead of empty ones; otherwise every list has one entry per target, all aligned by index
     * i.
     */
    private val RailgunShotResult.targetLists: TargetLists? get() = if (targets.isEmpty()) null
    else {
        val targetObjects = ArrayList<IGameObject>()
        val localHitPoints = ArrayList<Vector3>()
        val targetIncarnations = ArrayList<Short>()
        val endPositions = ArrayList<Vector3>()
        for (i in targets.indices) {
            val target = targets[i]
            // Each target body's data is cast to BattleEntity; a body carrying anything else makes
            // the cast throw.
            val entity = target.data as BattleEntity
            targetObjects += entity.getUser()
            val localHitPoint = Vector3()
            // Writes the global hit point of target i into localHitPoint, expressed in that body's
            // own frame.
            globalToLocal(target, targetsHitPoints[i], localHitPoint)
            localHitPoints += localHitPoint
            val tankIncarnationId = entity.getComponent(TankComponent::class).incarnationId
            targetIncarnations += tankIncarnationId
            endPositions += target.state.position
        }
        TargetLists(
                targets = targetObjects,
                localHitPoints = localHitPoints,
                targetIncarnations = targetIncarnations,
                targetPositions = endPositions,
                globalHitPoints = targetsHitPoints
        )
    }

    class TargetLists(val targets: List<IGameObject>, val localHitPoints: List<Vector3>, val targetIncarnations: List<Short>,
                      val targetPositions: List<Vector3>, val globalHitPoints: List<Vector3>)
}
