/*
 * Holds one shared instance of each aggregation mode for callers to pick from.
 */
package tanks.client.lobby.redux.garage.item.upgradable.itempropertyparams.aggregationmodes

object UpgradeAggregationModes {

    val SUM = SumUpgradeAggregationMode()

    val RANGE = RangeUpgradeAggregationMode()

    val CRIT = CritUpgradeAggregationMode()

    val INVERT = InvertUpgradeAggregationMode()

}
