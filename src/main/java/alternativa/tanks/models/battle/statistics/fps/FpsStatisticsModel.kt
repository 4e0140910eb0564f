/*
 * Registers an entity config that creates an FpsStatisticsComponent and hands it the model object
 * that is current at creation, as battle, together with this model's server.
 */
package alternativa.tanks.models.battle.statistics.fps

import alternativa.client.model.impl.Model
import alternativa.tanks.models.EntityConfigCollector
import alternativa.tanks.models.battle.GameModeConfigProvider
import projects.tanks.multiplatform.battlefield.models.statistics.fps.FpsStatisticsModelBase

class FpsStatisticsModel : FpsStatisticsModelBase(), GameModeConfigProvider {

    override fun collectGameModeConfig(collector: EntityConfigCollector) {
        collector.addConfig { entity -> entity.createComponent<FpsStatisticsComponent>(FpsStatisticsComponent::class) { init(Model.currentObject, server) } }
    }
}
