/*
 * Lists seven bonus kinds; each constant's ordinal follows its declaration order.
 */
package projects.tanks.multiplatform.battlefield.models.bonus.bonus

enum class BonusesType {
    CRYSTAL,
    NITRO,
    ARMOR_UP,
    FIRST_AID,
    DAMAGE_UP,
    RECHARGE,
    GOLD
}
