/*
 * Entity component on a Twins shell that forwards hits to the server. initComponent finds the
 * shell's RaycastShell and subscribes to static and tank hit messages. init must run before any
 * hit arrives, because the handlers read its lateinit fields. Each server call is made with the
 * weapon object set as the current model object.
 */
package alternativa.tanks.models.weapon.twins

import alternativa.client.model.impl.Model
import alternativa.client.type.IGameObject
import alternativa.tanks.battle.objects.queries.GetPosition
import alternativa.tanks.battle.objects.tank.components.getUser
import alternativa.tanks.battle.weapons.messages.StaticHitMessage
import alternativa.tanks.battle.weapons.messages.TankHitMessage
import alternativa.tanks.battle.weapons.raycastshell.RaycastShell
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.entity.send
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.twins.TwinsModelServer

class TwinsShellModelCallback() : EntityComponent() {

    private val getPosition = GetPosition()
    private lateinit var raycastShell: RaycastShell
    private lateinit var server: TwinsModelServer
    private lateinit var weaponObject: IGameObject
    /**
     * Defaults to false, so static hits are silently dropped unless init enables them.
     */
    private var reportStaticHit = false

    fun init(weaponObject: IGameObject, server: TwinsModelServer, reportStaticHit: Boolean) {
        this.weaponObject = weaponObject
        this.server = server
        this.reportStaticHit = reportStaticHit
    }

    override fun initComponent() {
        // The shell id sent with every hit report is read from this component.
        raycastShell = entity.getComponent(RaycastShell::class)
        entity.on(StaticHitMessage::class, 0, false, ::onStaticHit)
        entity.on(TankHitMessage::class, 0, false, ::onTankHit)
    }

    private fun onStaticHit(m: StaticHitMessage) {
        if (reportStaticHit) {
            // The push is paired with popObject in finally, so the current-object stack is
            // restored even if the server call throws.
            Model.setCurrentObject(weaponObject)
            try {
                server.hitStaticCommand(world.physicsTime, raycastShell.shellId, m.hitPosition)
            } finally {
                Model.popObject()
            }
        }
    }

    private fun onTankHit(m: TankHitMessage) {
        val hitTank = m.targetEntity.getUser()
        // The GetPosition query object is reused for every hit. The target's current position is
        // sent alongside the exact hit point.
        val position = send(getPosition, m.targetEntity).position
        Model.setCurrentObject(weaponObject)
        try {
            server.hitTargetCommand(world.physicsTime, raycastShell.shellId, hitTank, position, m.hitPosition)
        } finally {
            Model.popObject()
        }
    }
}
