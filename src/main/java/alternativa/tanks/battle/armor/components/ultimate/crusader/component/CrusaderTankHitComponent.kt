/*
 * Relays each CrusaderTankHitMessage received by the entity to the server interface, adding the
 * world's physics time; init must set server before any message arrives.
 */
package alternativa.tanks.battle.armor.components.ultimate.crusader.component

import alternativa.tanks.entity.EntityComponent

class CrusaderTankHitComponent : EntityComponent() {

    lateinit var server: CrusaderTankHitServerInterface

    fun init(server: CrusaderTankHitServerInterface) {
        this.server = server
    }

    override fun initComponent() {
        entity.on<CrusaderTankHitMessage> {
            server.hitTargetCommand(it.facilityObject, world.physicsTime, it.target, it.hitPointWorld)
        }
    }
}
