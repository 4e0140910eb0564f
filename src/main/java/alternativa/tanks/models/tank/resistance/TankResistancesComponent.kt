/*
 * Maps each resistance property to its percentage as an Int, then looks up the entry for the
 * property that the supplied function picks for the local tank on every call.
 */
package alternativa.tanks.models.tank.resistance

import projects.tanks.multiplatform.battlefield.models.user.resistance.TankResistance
import projects.tanks.multiplatform.garage.models.item.properties.ItemProperty

class TankResistancesComponent(resistances: List<TankResistance>, private val getResistanceForLocalTank: () -> ItemProperty?) {
    private val resistancesToValue = HashMap<ItemProperty, Int>()

    init {
        // If two resistances share a property, the later one in the list wins.
        resistances.forEach { resistancesToValue[it.resistanceProperty] = it.resistanceInPercent.toInt() }
    }

    fun getResistance(): Int {
        // Yields 0 when the function returns null or the property has no entry.
        return getResistanceForLocalTank()?.let { resistancesToValue[it] } ?: 0
    }
}
