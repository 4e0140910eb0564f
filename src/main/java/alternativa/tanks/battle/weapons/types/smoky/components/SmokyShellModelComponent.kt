/*
 * Reports Smoky shell hits to the server. It records the position of every raycast hit the shell
 * makes after it is added to battle. On a tank hit, or on a static hit when that is enabled at
 * init, it sends those points with the physics time and the shell id through SmokyModelServer.
 * init must run before any hit message arrives, since the weapon object, the server and the flag
 * are set only there.
 */
package alternativa.tanks.battle.weapons.types.smoky.components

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
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.smoky.SmokyModelServer

class SmokyShellModelComponent : EntityComponent() {
    private lateinit var weaponObject: IGameObject
    private lateinit var server: SmokyModelServer
    private lateinit var raycastShell: RaycastShell
    /**
     * When false, static hits are still handled locally, but nothing is sent to the server.
     */
    private var reportStaticHit: Boolean = false
    /**
     * Accumulates every hit position and is cleared only on AddToBattleMessage, so each report
     * carries all hits since the shell was last added to battle, including hits already reported.
     */
    private val hitPoints = ArrayList<Vector3>()
    /**
     * A scratch list, filled from hitPoints just before a report and cleared right after it.
     */
    private val impactPoints = ArrayList<Vector3>()
    private val getPosition = GetPosition()

    fun init(weaponObject: IGameObject, server: SmokyModelServer, reportStaticHit: Boolean) {
        this.weaponObject = weaponObject
        this.server = server
        this.reportStaticHit = reportStaticHit
    }

    override fun initComponent() {
        raycastShell = entity.getComponent()

        entity.on(AddToBattleMessage::class) {
            hitPoints.clear()
        }

        entity.on(RaycastShellHitMessage::class, -9) {
            // Cloned so the stored point stays independent of the vector held by the hit message.
            hitPoints.add(it.rayHit.position.clone())
        }

        entity.on(TankHitMessage::class) {
            onTankHit(it)
        }

        entity.on(StaticHitMessage::class) {
            onStaticHit(it)
        }
    }

    private fun onStaticHit(m: StaticHitMessage) {
        impactPoints.addAll(hitPoints)
        if (reportStaticHit) {
            // Server commands are sent in the context of the weapon object
            Model.currentObject = weaponObject
            try {
                server.hitStaticCommand(world.physicsTime, raycastShell.shellId, impactPoints)
            } finally {
                Model.popObject()
            }
        }
        // Cleared whether or not a report was sent, so points never carry over in impactPoints.
        impactPoints.clear()
    }

    private fun onTankHit(m: TankHitMessage) {
        impactPoints.addAll(hitPoints)
        val user = m.targetEntity.getUser()
        val tankPosition = getPosition.send(m.targetEntity).position
        // Uses the same weapon-object context as the static report, and adds the target's user and
        // its current position from a GetPosition query.
        Model.currentObject = weaponObject
        try {
            server.hitTargetCommand(
                    world.physicsTime,
                    raycastShell.shellId,
                    user,
                    tankPosition,
                    impactPoints
            )
        } finally {
            Model.popObject()
        }
        impactPoints.clear()
    }
}
