/*
 * Gives the game-mode entity a PerformanceCollectorComponent and connects it to the server. Each
 * PerformanceData is passed to server.collect through the wrapper from getFunctionWrapper. The
 * gateway from the service registry is handed to the component through init in its creation block.
 */
package alternativa.tanks.models.battle.statistics

import alternativa.ServiceDelegate
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.EntityConfigCollector
import alternativa.tanks.models.battle.GameModeConfigProvider
import com.minofen.redux.model.ReduxToModelGateway
import projects.tanks.multiplatform.battlefield.models.statistics.PerformanceCollectorModelBase
import projects.tanks.multiplatform.battlefield.models.statistics.PerformanceData
import tanks.client.lobby.redux.TOState

class PerformanceCollectorModel : PerformanceCollectorModelBase(),
		GameModeConfigProvider {

	private val gateway: ReduxToModelGateway<TOState> by ServiceDelegate()

	override fun collectGameModeConfig(collector: EntityConfigCollector) {
		// A new wrapper is built each time this config is applied to an entity.
		collector.addConfig { entity: BattleEntity ->
			val functionWrapper = getFunctionWrapper { data: PerformanceData ->
				server.collect(data)
			}
			entity.createComponent(PerformanceCollectorComponent::class) {
				init(
					gateway,
					functionWrapper
				)
			}
		}
	}
}
