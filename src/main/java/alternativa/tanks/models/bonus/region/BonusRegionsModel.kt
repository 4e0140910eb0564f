/*
 * Supplies game-mode entity config that creates the bonus regions component. It seeds the
 * component with this model's region resources and a combined region list. That list joins this
 * model's own regions with the regions from the gold bonus init parameters of the same current
 * object.
 */
package alternativa.tanks.models.bonus.region

import alternativa.client.model.impl.Model
import alternativa.client.type.getInitParam
import alternativa.tanks.bonuses.BonusRegionsComponent
import alternativa.tanks.models.EntityConfigCollector
import alternativa.tanks.models.battle.GameModeConfigProvider
import alternativa.tanks.models.bonus.goldbonus.GoldBonusesModel

import projects.tanks.multiplatform.battlefield.models.bonus.battle.bonusregions.BonusRegionData
import projects.tanks.multiplatform.battlefield.models.bonus.battle.bonusregions.BonusRegionsModelBase
import projects.tanks.multiplatform.battlefield.models.bonus.battle.goldbonus.GoldBonusCC

class BonusRegionsModel : BonusRegionsModelBase(), GameModeConfigProvider {
    override fun collectGameModeConfig(collector: EntityConfigCollector) {
        // Resources and regions are read here, while the current object is set, and captured by
        // the lambda. The lambda then uses the values from collection time instead of reading them
        // again.
        val resources = initParam.bonusRegionResources
        val regions = initialRegions
        collector.addConfig { entity ->
            entity.createComponent<BonusRegionsComponent> { init(resources, regions) }
        }
    }

    // Own regions followed by the gold bonus regions of the current object
    private val initialRegions: List<BonusRegionData>
        get() {
            val goldInitParam = Model.getCurrentObject().getInitParam(GoldBonusesModel::class)
            // Own regions come first, and list plus builds a new list: two own regions and three
            // gold regions give five regions, in that order.
            return initParam.bonusRegions + goldInitParam.regionsData
        }
}
