/*
 * Enumerates item categories, from weapons, armor and paints through presents, devices and
 * licenses to mobile loot boxes.
 */
package projects.tanks.multiplatform.commons.types

enum class ItemCategoryEnum {
    WEAPON,
    ARMOR,
    PAINT,
    INVENTORY,
    PLUGIN,
    KIT,
    EMBLEM,
    CRYSTAL,
    PRESENT,
    GIVEN_PRESENT,

    /** резист */
    RESISTANCE_MODULE,

    DEVICE,

    LICENSE,
    CONTAINER,
    DRONE,
    SKIN,
    MOBILE_LOOT_BOX
}
