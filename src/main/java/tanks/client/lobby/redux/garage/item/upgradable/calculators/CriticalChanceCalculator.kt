/*
 * Derives a critical-hit figure from three linearly upgraded properties: the chance right after a
 * crit, its per-shot increase, and its cap. The constructor builds a linear calculator for each
 * from the item's property data. It then registers itself as the base calculator, so `getValue`
 * and `getDelta` reach the crit formula through the overridden `calculate`.
 */
package tanks.client.lobby.redux.garage.item.upgradable.calculators

import projects.tanks.multiplatform.garage.models.item.properties.ItemProperty
import projects.tanks.multiplatform.garage.models.item.upgradeable.types.GaragePropertyParams
import projects.tanks.multiplatform.garage.models.item.upgradeable.types.PropertyData
import tanks.client.lobby.redux.garage.item.upgradable.itempropertyparams.ItemPropertyParamsService

class CriticalChanceCalculator(propertyParamsService: ItemPropertyParamsService, levelsCount: Int, data: GaragePropertyParams): BasePropertyCalculator(data.precision), PropertyCalculator, PropertyValueCalculator {
    private var data: GaragePropertyParams
    private var multiplier: Double
    private var afterCrit: LinearPropertyValueCalculator
    private var deltaCrit: LinearPropertyValueCalculator
    private var maxCrit: LinearPropertyValueCalculator

    init {
        this.data = data
        multiplier = propertyParamsService.getParams(data.property).multiplier
        afterCrit = createPropertyCalculator(ItemProperty.AFTER_CRIT_CRITICAL_HIT_CHANCE, levelsCount)
        deltaCrit = createPropertyCalculator(ItemProperty.CRITICAL_CHANCE_DELTA, levelsCount)
        maxCrit = createPropertyCalculator(ItemProperty.MAX_CRITICAL_HIT_CHANCE, levelsCount)
        // Fills the base's `_calculator`.
        calculator = this
    }

    override fun getNumberValue(level: Int): Double {
        return calculate(level)
    }

    /**
     * Шанс крита растёт на дельту после каждого выстрела без крита, пока не превысит максимум.
     * Результат - величина, обратная ожидаемому числу выстрелов до крита, умноженная на множитель.
     */
    override fun calculate(level: Int): Double {
        var afterCriticalHit = afterCrit.getNumberValue(level)
        val criticalChanceDelta = deltaCrit.getNumberValue(level)
        val maxCriticalHit = maxCrit.getNumberValue(level)
        // When all three properties are zero, the result is 0 rather than a division by the zero
        // cap.
        if (afterCriticalHit == 0.0 && criticalChanceDelta == 0.0 && maxCriticalHit == 0.0) {
            return 0.0
        }
        var d = 1.0
        var d2 = 0.0
        var i = 1
        // `d` is the chance that no crit has happened yet, and `d2` sums shot number times the
        // chance of a first crit on that shot. For example, after=0.5, delta=0.5, max=1 gives
        // d2=1.5, d=0, and a result of about 0.667×multiplier.
        while (!(afterCriticalHit > maxCriticalHit)) {
            // Negative chances count as zero.
            val max = Math.max(afterCriticalHit, 0.0)
            d2 += d * max * i
            d *= 1 - max
            i++
            afterCriticalHit += criticalChanceDelta
        }
        // The mass left in `d` assumes the chance stays at the cap, adding 1/max expected shots
        // after shot i−1.
        return 1.0 / (d2 + d * (i - 1 + 1.0 / maxCriticalHit)) * multiplier
    }

    private fun createPropertyCalculator(property: ItemProperty, levelsCount: Int): LinearPropertyValueCalculator {
        val propertyData = getPropertyData(property)
        return LinearPropertyValueCalculator(propertyData.initialValue.toDouble(), propertyData.finalValue.toDouble(), levelsCount)
    }

    private fun getPropertyData(property: ItemProperty): PropertyData {
        // Throws if the item lacks the property.
        return data.properties.filter {
            it.property == property
        }.first()
    }
}
