/*
 * Forwards the owning entity's shot messages to the ricochet server model. init stores the weapon
 * object and the server. initComponent registers handlers that push the weapon object as the
 * current model object, send the command stamped with the world's physics time, then pop the
 * object.
 */
package alternativa.tanks.models.weapon.ricochet

import alternativa.client.model.impl.Model
import alternativa.client.type.IGameObject
import alternativa.tanks.battle.weapons.messages.CreateShellMessage
import alternativa.tanks.battle.weapons.messages.DummyShotMessage
import alternativa.tanks.entity.EntityComponent
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.ricochet.RicochetModelServer

class RicochetWeaponModelCallback : EntityComponent() {
    /**
     * Set only by init, which must run before either handler fires or the lateinit read throws.
     */
    lateinit var server: RicochetModelServer
    lateinit var weaponObject: IGameObject

    fun init(weaponObject: IGameObject, server: RicochetModelServer) {
        this.weaponObject = weaponObject
        this.server = server
    }

    override fun initComponent() {
        entity.on(DummyShotMessage::class, 0, false) {
            Model.setCurrentObject(weaponObject)
            try {
                server.fireDummyCommand(world.physicsTime)
            } finally {
                Model.popObject()
            }
        }
        entity.on(CreateShellMessage::class, 0, false) {
            Model.setCurrentObject(weaponObject)
            try {
                val dx = RicochetModel.clientToServer(it.direction.x)
                val dy = RicochetModel.clientToServer(it.direction.y)
                val dz = RicochetModel.clientToServer(it.direction.z)
                server.fireCommand(world.physicsTime, it.shellId, dx, dy, dz)
            } finally {
                Model.popObject()
            }
        }
    }
}
