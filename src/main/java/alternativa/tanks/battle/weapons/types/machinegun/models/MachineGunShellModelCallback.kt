/*
 * Collects the points where a machine gun raycast shell hits and reports them to the server when a
 * static or tank hit message arrives. Each ray hit position is cloned into hitPoints. A static or
 * tank hit copies those points into impactPoints, sends one command under the weapon object's
 * model context, then clears impactPoints. init must run before any hit message arrives, because
 * it sets the server, weapon object and static-hit flag.
 */
package alternativa.tanks.battle.weapons.types.machinegun.models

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
import projects.tanks.multiplatform.battlefield.models.tankparts.weapons.machinegun.MachineGunModelServer

class MachineGunShellModelCallback : EntityComponent() {

    private val hitPoints: MutableList<Vector3> = mutableListOf()
    private val impactPoints: MutableList<Vector3> = mutableListOf()

    private lateinit var server: MachineGunModelServer
    private lateinit var weaponObject: IGameObject
    private val getPosition: GetPosition = GetPosition()

    private var reportStaticHit: Boolean = false

    private lateinit var raycastShell: RaycastShell

    fun init(weaponObject: IGameObject, server: MachineGunModelServer, reportStaticHit: Boolean) {
        this.reportStaticHit = reportStaticHit
        this.weaponObject = weaponObject
        this.server = server
    }

    override fun initComponent() {
        raycastShell = entity.getComponent(RaycastShell::class)
        // hitPoints is cleared only here, so points build up from one add to battle until the
        // next.
        entity.on(AddToBattleMessage::class, 0, false) {
            hitPoints.clear()
        }
        entity.on(RaycastShellHitMessage::class, -9, false) {
            // The clone keeps each stored point independent of the message's own vector.
            hitPoints.add(it.rayHit.position.clone())
        }
        entity.on(StaticHitMessage::class, 0, false, ::onStaticHit)
        entity.on(TankHitMessage::class, 0, false, ::onTankHit)
    }

    private fun onStaticHit(m: StaticHitMessage) {
        impactPoints.addAll(hitPoints)
        // When reportStaticHit is false, the points are still copied and cleared, but nothing is
        // sent.
        if (reportStaticHit) {
            Model.setCurrentObject(weaponObject)
            // popObject sits in finally, so the current-object stack stays balanced even if the
            // command throws.
            try {
                server.hitStaticCommand(world.physicsTime, raycastShell.shellId, impactPoints)
            } finally  {
                Model.popObject()
            }
        }
        impactPoints.clear()
    }

    private fun onTankHit(m: TankHitMessage) {
        val targetUser = m.targetEntity.getUser()
        val targetPosition = send(getPosition, m.targetEntity).position

        impactPoints.addAll(hitPoints)
        Model.setCurrentObject(weaponObject)
        try {
            server.hitTargetCommand(world.physicsTime, targetUser, raycastShell.shellId, targetPosition, impactPoints)
        } finally  {
            Model.popObject()
        }
        impactPoints.clear()
    }

}
