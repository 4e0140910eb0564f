/*
 * Forwards this entity's shot messages to the Thunder server: a DummyShotMessage sends a dummy
 * fire command and a CreateShellMessage sends a fire command with its shell id and direction, each
 * stamped with world physics time while the weapon object is the current model object.
 */
package alternativa.tanks.models.weapon.thunder

import alternativa.client.model.impl.Model
import alternativa.client.type.IGameObject
import alternativa.tanks.battle.weapons.messages.CreateShellMessage
import alternativa.tanks.battle.weapons.messages.DummyShotMessage
import alternativa.tanks.entity.EntityComponent
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.thunder.ThunderModelServer

class ThunderModelCallback : EntityComponent() {

    /**
     * Set by init, which must run before either handler fires, or this lateinit access throws.
     */
    lateinit var weaponObject: IGameObject
    lateinit var server: ThunderModelServer

    fun init(weaponObject: IGameObject, server: ThunderModelServer) {
        this.weaponObject = weaponObject
        this.server = server
    }

    override fun initComponent() {
        entity.on(DummyShotMessage::class) {
            Model.currentObject = weaponObject
            try {
                server.fireDummyCommand(world.physicsTime)
            } finally {
                // Runs in finally so the object is popped even when the server call throws.
                Model.popObject()
            }
        }
        entity.on(CreateShellMessage::class) { m ->
            Model.currentObject = weaponObject
            try {
                server.fireCommand(world.physicsTime, m.shellId, m.direction)
            } finally {
                Model.popObject()
            }
        }
    }
}
