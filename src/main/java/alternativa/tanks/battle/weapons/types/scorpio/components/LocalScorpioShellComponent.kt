/*
 * Reports the hits of a locally fired Scorpio shell to the server. The position of each raycast
 * hit is collected during flight. A later static or tank hit copies those points into impactPoints
 * and sends them with the physics time and the shell id. Tank hits are always sent, but static
 * hits are sent only when reportStaticHit is set. Each server call sits between
 * Model.setCurrentObject and Model.popObject, so the weapon object is current during the call.
 */
package alternativa.tanks.battle.weapons.types.scorpio.components

import alternativa.client.model.impl.Model
import alternativa.client.type.IGameObject
import alternativa.math.Vector3
import alternativa.tanks.battle.objects.queries.GetPosition
import alternativa.tanks.battle.objects.tank.components.getUser
import alternativa.tanks.battle.objects.tank.messages.AddToBattleMessage
import alternativa.tanks.battle.weapons.messages.StaticHitMessage
import alternativa.tanks.battle.weapons.messages.TankHitMessage
import alternativa.tanks.battle.weapons.raycastshell.RaycastShell
import alternativa.tanks.battle.weapons.raycastshell.messages.RaycastShellHitMessage
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.entity.send
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.scorpio.ScorpioModelServer

class LocalScorpioShellComponent : EntityComponent() {
    private val getPosition = GetPosition()

    private val hitPoints = ArrayList<Vector3>()
    private val impactPoints = ArrayList<Vector3>()
    private lateinit var weaponObject: IGameObject
    private lateinit var server: ScorpioModelServer
    private lateinit var raycastShell: RaycastShell
    private var reportStaticHit: Boolean = false

    fun init(weaponObject: IGameObject, server: ScorpioModelServer, reportStaticHit: Boolean) {
        this.weaponObject = weaponObject
        this.server = server
        this.reportStaticHit = reportStaticHit
    }

    override fun initComponent() {
        raycastShell = entity.getComponent()
        // hitPoints is emptied whenever the entity receives AddToBattleMessage, so points from an
        // earlier placement are not carried over.
        entity.on(AddToBattleMessage::class, 0, false) {
            hitPoints.clear()
        }

        // This handler is registered at priority -9, while the others use 0. The position is
        // cloned so that the stored point does not share the hit's vector.
        entity.on(RaycastShellHitMessage::class, -9, false) {
            hitPoints.add(it.rayHit.position.clone())
        }

        entity.on(StaticHitMessage::class, 0, false, ::onStaticHit)
        entity.on(TankHitMessage::class, 0, false, ::onTankHit)
    }

    private fun onStaticHit(m: StaticHitMessage) {
        impactPoints.addAll(hitPoints)

        if (reportStaticHit) {
            Model.setCurrentObject(weaponObject)
            try {
                server.primaryHitStaticCommand(
                    world.physicsTime,
                    raycastShell.shellId,
                    impactPoints
                )
            } finally {
                Model.popObject()
            }
        }

        // Only impactPoints is emptied after a report. hitPoints is kept, so a later hit message
        // before the next AddToBattleMessage sends the earlier points again.
        impactPoints.clear()
    }

    private fun onTankHit(m: TankHitMessage) {
        val user = m.targetEntity.getUser()
        val targetPosition = getPosition.send(m.targetEntity).position
        impactPoints.addAll(hitPoints)

        Model.setCurrentObject(weaponObject)
        try {
            server.primaryHitTargetCommand(
                world.physicsTime,
                raycastShell.shellId,
                user,
                targetPosition,
                impactPoints
            )
        } finally {
            Model.popObject()
        }

        impactPoints.clear()
    }
}
