/*
 * Relays the entity's dummy-shot and shell-creation messages to the weapon's server model, passing
 * the world's physics time with each call. Both handlers set the weapon object as the current
 * model object before the call and pop it in a finally block, so the pop happens even when the
 * server call throws.
 */
package alternativa.tanks.models.weapon.smoky

import alternativa.client.model.impl.Model
import alternativa.client.type.IGameObject
import alternativa.tanks.battle.weapons.messages.CreateShellMessage
import alternativa.tanks.battle.weapons.messages.DummyShotMessage
import alternativa.tanks.entity.EntityComponent
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.smoky.SmokyModelServer

class SmokyModelCallback : EntityComponent() {
    lateinit var weaponObject: IGameObject
    lateinit var server: SmokyModelServer

    /**
     * Must run before either message arrives, because reading the lateinit fields while they are
     * unset throws.
     */
    fun init(weaponObject: IGameObject, server: SmokyModelServer) {
        this.weaponObject = weaponObject
        this.server = server
    }

    override fun initComponent() {
        entity.on(DummyShotMessage::class, 0, false) {
            Model.currentObject = weaponObject
            try {
                server.fireDummyCommand(world.physicsTime)
            } finally {
                Model.popObject()
            }
        }

        entity.on(CreateShellMessage::class, 0, false) { message ->
            Model.currentObject = weaponObject
            try {
                server.fireCommand(world.physicsTime, message.shellId, message.direction)
            } finally {
                Model.popObject()
            }
        }
    }
}
