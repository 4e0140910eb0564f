/*
 * Adds a game-mode config that gives each battle entity a BattleLockingComponent. The component is
 * set up from this model's init parameters, which are read when the config runs.
 */
package alternativa.tanks.models.battle.locking

import alternativa.tanks.battle.locking.BattleLockingComponent
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.EntityConfigCollector
import alternativa.tanks.models.battle.GameModeConfigProvider
import projects.tanks.multiplatform.battlefield.models.battle.battlefield.locking.BattleLockingModelBase

class BattleLockingModel : BattleLockingModelBase(), GameModeConfigProvider {

	override fun collectGameModeConfig(collector: EntityConfigCollector) {
		collector.addConfig { it: BattleEntity ->
			it.createComponent(BattleLockingComponent::class) {
				// Passes the client tick period, in milliseconds, from the model's init parameters
				// into the new component.
				init(initParam.clientTickPeriodMs)
			}
		}
	}
}
