/*
 * Gives the local tank entity a CrusaderTankHitComponent that is initialised with this model's
 * server interface; hitTargetCommand looks up the target's user and current position and sends
 * both to the server with the hit point.
 */
package alternativa.tanks.models.tank.ultimate.crusader

import alternativa.client.model.impl.Model
import alternativa.client.type.IGameObject
import alternativa.math.Vector3
import alternativa.tanks.battle.armor.components.ultimate.crusader.component.CrusaderTankHitComponent
import alternativa.tanks.battle.armor.components.ultimate.crusader.component.CrusaderTankHitServerInterface
import alternativa.tanks.battle.objects.queries.GetPosition
import alternativa.tanks.battle.objects.tank.components.getUser
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.entity.send
import alternativa.tanks.models.tank.event.TankEntityCreationListener
import projects.tanks.multiplatform.battlefield.models.ultimate.effects.crusader.shell.CrusaderTankHitModelBase

/**
 * Model for sending crusader hit command.
 */
class CrusaderTankHitModel : CrusaderTankHitModelBase(), TankEntityCreationListener, CrusaderTankHitServerInterface {

    /**
     * A single GetPosition query is reused for every hit rather than creating one per call.
     */
    private val positionQuery = GetPosition()

    override fun onTankEntityCreated(tank: BattleEntity, isLocal: Boolean, changeAppearance: Boolean) {
        // Only the local player's tank gets the component; remote tanks are created without it.
        if (isLocal) {
            tank.createComponent(CrusaderTankHitComponent::class) {
                init(Model.currentObject.adapt(CrusaderTankHitServerInterface::class))
            }
        }
    }

    override fun hitTargetCommand(facilityObject: IGameObject, clientTime: Int, targetEntity: BattleEntity, hitPointWorld: Vector3) {
        // The target's position is queried when the command is sent and goes to the server with
        // the world hit point.
        server.hitTargetCommand(facilityObject, clientTime, targetEntity.getUser(), positionQuery.send(targetEntity).position, hitPointWorld)
    }
}
