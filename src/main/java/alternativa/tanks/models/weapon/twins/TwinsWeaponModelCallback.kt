/*
 * Entity component that relays the weapon's shot messages to the server. DummyShotMessage becomes
 * fireDummyCommand with the physics time and barrel index. CreateShellMessage becomes fireCommand,
 * which also carries the shell id and direction. init must set the weapon object and server before
 * any message arrives.
 */
package alternativa.tanks.models.weapon.twins

import alternativa.client.model.impl.Model
import alternativa.client.type.IGameObject
import alternativa.tanks.battle.weapons.messages.CreateShellMessage
import alternativa.tanks.battle.weapons.messages.DummyShotMessage
import alternativa.tanks.entity.EntityComponent
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.twins.TwinsModelServer

class TwinsWeaponModelCallback() : EntityComponent() {
    private lateinit var server: TwinsModelServer
    private lateinit var weaponObject: IGameObject

    fun init(weaponObject: IGameObject, server: TwinsModelServer) {
        this.weaponObject = weaponObject
        this.server = server
    }

    override fun initComponent() {
        entity.on(DummyShotMessage::class, 0, false) { m ->
            Model.setCurrentObject(weaponObject)
            try {
                server.fireDummyCommand(world.physicsTime, m.barrelIndex)
            } finally {
                Model.popObject()
            }
        }

        entity.on(CreateShellMessage::class, 0, false) { m ->
            Model.setCurrentObject(weaponObject)
            try {
                server.fireCommand(world.physicsTime, m.barrelIndex, m.shellId, m.direction)
            } finally {
                Model.popObject()
            }
        }
    }
}
