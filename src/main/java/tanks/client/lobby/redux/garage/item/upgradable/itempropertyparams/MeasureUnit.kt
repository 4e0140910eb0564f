/*
 * Names the four units that getMeasureUnitsLocale turns into localized labels.
 */
package tanks.client.lobby.redux.garage.item.upgradable.itempropertyparams

enum class MeasureUnit {
    UNITS, METERS, SECONDS, PERCENT
}
