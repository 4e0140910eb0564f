/*
 * Defines two constants, ORDINARY and EVENT, for the battle pass flavor.
 */
package projects.tanks.multiplatform.garage.prototypes.item.abonement.battlepass

enum class BattlePassFlavorEnum {
    ORDINARY, EVENT;
}
