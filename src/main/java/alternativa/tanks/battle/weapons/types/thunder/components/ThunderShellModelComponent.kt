/*
 * Forwards a shell entity's hits to the server. Tank hits always go through hitTargetCommand, and
 * static hits go through hitStaticCommand only when reportStaticHit was set in init. Each call
 * runs with Model.currentObject set to the weapon object, which is popped afterwards. Call init
 * before any hit message arrives, since the handlers read the lateinit server and weaponObject.
 */
package alternativa.tanks.battle.weapons.types.thunder.components

import alternativa.client.model.impl.Model
import alternativa.client.type.IGameObject
import alternativa.tanks.battle.objects.queries.GetPosition
import alternativa.tanks.battle.objects.tank.components.getUser
import alternativa.tanks.battle.weapons.messages.StaticHitMessage
import alternativa.tanks.battle.weapons.messages.TankHitMessage
import alternativa.tanks.battle.weapons.raycastshell.RaycastShell
import alternativa.tanks.battle.weapons.raycastshell.ShellStates
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.entity.send
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.thunder.ThunderModelServer

class ThunderShellModelComponent : EntityComponent() {
    private lateinit var server: ThunderModelServer
    private var reportStaticHit: Boolean = false
    private lateinit var weaponObject: IGameObject

    private lateinit var raycastShell: RaycastShell
    /**
     * A single GetPosition query is allocated per component and reused for every tank hit.
     */
    private val getPosition: GetPosition = GetPosition()
    private lateinit var shellStates: ShellStates

    fun init(weaponObject: IGameObject, server: ThunderModelServer, reportStaticHit: Boolean) {
        this.weaponObject = weaponObject
        this.server = server
        this.reportStaticHit = reportStaticHit
    }

    override fun initComponent() {
        raycastShell = entity.getComponent()
        shellStates = ShellStates(world.collisionDetector)
        entity.on(TankHitMessage::class, 0, false, ::onTankHit)
        entity.on(StaticHitMessage::class, 0, false, ::onStaticHit)
    }


    private fun onStaticHit(m: StaticHitMessage) {
        if (reportStaticHit) {
            Model.currentObject = weaponObject
            // The finally block pops the weapon context even if the server call throws, which
            // keeps pushes and pops paired.
            try {
                server.hitStaticCommand(world.physicsTime, raycastShell.shellId, m.hitPosition)
            } finally {
                Model.popObject()
            }
        }
    }

    private fun onTankHit(m: TankHitMessage) {
        val targetEngine = m.targetEntity.getUser()
        Model.currentObject = weaponObject
        try {
            server.hitTargetCommand(
                    world.physicsTime, raycastShell.shellId,
                    targetEngine,
                    getPosition.send(m.targetEntity).position, m.hitPosition
            )
        } finally {
            Model.popObject()
        }
    }


}
