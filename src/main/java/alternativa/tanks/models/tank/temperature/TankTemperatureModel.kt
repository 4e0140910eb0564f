/*
 * Bridges temperature updates to tank entities. During config collection it registers a step that
 * gives each tank a TemperatureColorTransformerComponent, initialised with the heat and frost
 * colour adjustments from ColorTransformService. setTemperature later forwards each new value as a
 * ChangeTemperatureMessage to the current object's tank entity.
 */
package alternativa.tanks.models.tank.temperature

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.tanks.battle.objects.tank.tankskin.TemperatureColorTransformerComponent
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.EntityConfigCollector
import alternativa.tanks.models.tank.ITankModel
import alternativa.tanks.models.tank.TankConfigProvider
import alternativa.tanks.services.colortransform.ColorTransformService
import projects.tanks.multiplatform.battlefield.models.user.temperature.TankTemperatureModelBase

class TankTemperatureModel : TankTemperatureModelBase(), TankConfigProvider {
    private val colorTransformService by ServiceDelegate<ColorTransformService>()

    override fun collectTankConfig(configCollector: EntityConfigCollector, isLocal: Boolean) {
        configCollector.addConfig { tank: BattleEntity ->
            tank.createComponent<TemperatureColorTransformerComponent> {
                init(colorTransformService.heatColorAdjust, colorTransformService.frostColorAdjust)
            }
        }
    }

    override fun setTemperature(value: Float) {
        // If the current object has no tank entity yet, tankEntityOrNull yields null and the value
        // is dropped.
        Model.currentObject.adapt(ITankModel::class).tankEntityOrNull?.send(ChangeTemperatureMessage(value))
    }
}
