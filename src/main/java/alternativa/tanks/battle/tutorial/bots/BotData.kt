/*
 * Keeps a bot's decision state: current target, shooting state and selected bonus id, along with
 * the game mode's bonus tracker.
 */
package alternativa.tanks.battle.tutorial.bots

import alternativa.tanks.battle.modes.getGameModeEntity
import alternativa.tanks.battle.tutorial.bonuses.BonusesTrackerComponent
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.entity.EntityComponent

class BotData : EntityComponent() {
    lateinit var bonusTracker: BonusesTrackerComponent

    var currentTarget: BattleEntity? = null
    var shootingState = ShootingState.IDLE
    var selectedBonusId = -1L

    override fun initComponent() {
        // The tracker is looked up on init, so the game mode entity must already carry a
        // BonusesTrackerComponent by then.
        bonusTracker = world.getGameModeEntity().getComponent<BonusesTrackerComponent>()
    }
}
