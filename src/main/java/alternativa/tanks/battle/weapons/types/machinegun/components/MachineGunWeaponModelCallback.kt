/*
 * Forwards the weapon's shell creation, start fire and stop fire messages to the server model,
 * stamped with the current physics time. Each server call runs with the weapon object pushed as
 * the current model object. A finally block pops that object even if the call throws. Shot
 * directions are packed into shorts before sending.
 */
package alternativa.tanks.battle.weapons.types.machinegun.components

import alternativa.client.model.impl.Model
import alternativa.client.type.IGameObject
import alternativa.tanks.battle.weapons.messages.CreateShellMessage
import alternativa.tanks.battle.weapons.stream.messages.StartFireMessage
import alternativa.tanks.battle.weapons.stream.messages.StopFireMessage
import alternativa.tanks.entity.EntityComponent
import projects.tanks.multiplatform.battlefield.models.tankparts.weapons.machinegun.MachineGunModelServer

class MachineGunWeaponModelCallback : EntityComponent() {
    lateinit var weaponObject: IGameObject
    lateinit var server: MachineGunModelServer

    /**
     * Must run before any fire message arrives, since both fields are lateinit.
     */
    fun init(weaponObject: IGameObject, server: MachineGunModelServer) {
        this.weaponObject = weaponObject
        this.server = server
    }

    override fun initComponent() {
        entity.on<CreateShellMessage> {
            val direction = it.direction
            val robotDirX = clientToServer(direction.x)
            val robotDirY = clientToServer(direction.y)
            val robotDirZ = clientToServer(direction.z)
            Model.setCurrentObject(weaponObject)
            try {
                server.fireCommand(world.physicsTime, it.shellId, robotDirX, robotDirY, robotDirZ)
            } finally {
                Model.popObject()
            }
        }
        entity.on<StartFireMessage> {
            Model.setCurrentObject(weaponObject)
            try {
                server.startFire(world.physicsTime)
            } finally {
                Model.popObject()
            }
        }
        entity.on<StopFireMessage> {
            Model.setCurrentObject(weaponObject)
            try {
                server.stopFire(world.physicsTime)
            } finally {
                Model.popObject()
            }
        }
    }

    companion object {
        // Packs a direction component into a short for the server
        fun clientToServer(value: Float): Short = (value * Short.MAX_VALUE).toInt().toShort()
    }
}
