/*
 * Sets up a battle entity: when invoked, it creates the entity's DroneHudIndicationComponent and
 * initialises it with the gateway.
 */
package alternativa.tanks.battle.objects.tank.drone

import alternativa.tanks.entity.BattleEntity
import com.minofen.redux.model.ReduxToModelGateway

class DroneLocalConfig(val gateway: ReduxToModelGateway<*>) : (BattleEntity) -> Unit {
    override fun invoke(entity: BattleEntity) {
        entity.createComponent(DroneHudIndicationComponent::class) {
            init(gateway)
        }
    }
}
