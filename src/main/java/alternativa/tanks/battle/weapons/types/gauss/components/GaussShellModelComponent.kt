/*
 * Reports a shell's hits to the server. Tank hits and static hits each become a server command
 * carrying the physics time, the shell id and the hit position. Every call is wrapped in
 * Model.setCurrentObject and popObject, so the command runs in the weapon object's context.
 * popObject sits in finally, so the stack stays balanced even if the command throws. init must
 * supply weaponObject and server before any hit message arrives.
 */
package alternativa.tanks.battle.weapons.types.gauss.components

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
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.gauss.GaussModelServer

class GaussShellModelComponent : EntityComponent() {

    lateinit var weaponObject: IGameObject

    lateinit var server: GaussModelServer

    lateinit var raycastShell: RaycastShell

    lateinit var shellStates: ShellStates

    /**
     * One query object is reused for every tank hit rather than allocated per hit.
     */
    val getPosition = GetPosition()

    fun init(weaponObject: IGameObject, server: GaussModelServer) {
        this.weaponObject = weaponObject
        this.server = server
    }

    override fun initComponent() {
        raycastShell = entity.getComponent(RaycastShell::class)
        shellStates = ShellStates(world.collisionDetector)
        entity.on(TankHitMessage::class, 0, false, this::onTankHit)
        entity.on(StaticHitMessage::class, 0, false, this::onStaticHit)
    }

    private fun onStaticHit(m: StaticHitMessage) {
        Model.setCurrentObject(weaponObject)
        try {
            server.primaryHitStaticCommand(
                world.physicsTime,
                raycastShell.shellId,
                m.hitPosition
            )
        } finally {
            Model.popObject()
        }
    }

    /**
     * Sends both the target tank's current position and the impact point, along with the target's
     * user, so the server gets more than the hit point.
     */
    private fun onTankHit(m: TankHitMessage) {
        // The target's position and user are read before the weapon object is pushed, so these
        // lookups run outside the model context.
        val position = getPosition.send(m.targetEntity).position
        val user = m.targetEntity.getUser()
        Model.setCurrentObject(weaponObject)
        try {
            server.primaryHitTargetCommand(world.physicsTime, raycastShell.shellId, user, position, m.hitPosition)
        } finally {
            Model.popObject()
        }
    }
}
