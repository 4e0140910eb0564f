/*
 * Lists the kinds of container a garage item can be.
 */
package projects.tanks.multiplatform.garage.models.item.container.type

enum class ContainerTypeEnum {
    LOOT_BOX,
    MOBILE,
    WEEKLY,
    OLD_WEEKLY,
    SKIN_BOX,
    TANKCOIN_BOX,
    SUPPLY_BOX,
    EVENT_BOX;
}
