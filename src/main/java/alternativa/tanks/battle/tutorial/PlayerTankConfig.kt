/*
 * Configures an entity as the player's local tank in the tutorial by tagging it and attaching
 * health, bot-priority, targeting, inventory, camera and auto-fire components, each set up in its
 * creation block. The class is a function of BattleEntity, so an instance can be passed wherever a
 * tank setup callback of that type is expected.
 */
package alternativa.tanks.battle.tutorial

import alternativa.tanks.battle.objects.tank.components.HealthComponent
import alternativa.tanks.battle.objects.tank.components.InventoryComponent
import alternativa.tanks.battle.tutorial.bots.BotPrioritiesInfo
import alternativa.tanks.battle.tutorial.tankcomponents.TargetDirectionIndicator
import alternativa.tanks.battle.tutorial.tankcomponents.TargetsTracker
import alternativa.tanks.battle.tutorial.tankcomponents.TurnOverGuard
import alternativa.tanks.camera.SpawnCameraController
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.weapons.targeting.AutoFireComponent
import com.minofen.redux.model.ReduxToModelGateway
import tanks.client.lobby.redux.TOState

/**
 * The gateway is used only to initialise the tank's InventoryComponent.
 */
class PlayerTankConfig(private val gateway: ReduxToModelGateway<TOState>) : (BattleEntity) -> Unit {

  override fun invoke(entity: BattleEntity) {
    with(entity) {
      tag = "LocalTank"
      createComponent<HealthComponent> {
        init(maxHealth = 2000F)
      }
      createComponent<BotPrioritiesInfo> {
        init(BOT_ACCURACY_TO_PLAYER, BOT_INTEREST_TO_PLAYER)
      }
      createComponent<TargetsTracker> { init(1000) }
      createComponent<InventoryComponent> { init(gateway) }
      createComponent<TargetDirectionIndicator>()
      createComponent<TurnOverGuard>()
      createComponent<SpawnCameraController>()
      createComponent<AutoFireComponent>()
    }
  }

  /**
   * Public constants, passed in this order as the two arguments of BotPrioritiesInfo.init for this
   * tank.
   */
  companion object {
    const val BOT_ACCURACY_TO_PLAYER = .1F
    const val BOT_INTEREST_TO_PLAYER = 5F
  }

}
