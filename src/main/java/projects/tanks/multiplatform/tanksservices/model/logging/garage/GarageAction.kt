/*
 * Lists the garage actions that garageAction reports alongside the affected item.
 */
package projects.tanks.multiplatform.tanksservices.model.logging.garage

enum class GarageAction {
    SELECT_ITEM,
    EQUIP_ITEM,
    UNMOUNT_ITEM,
    BUY_ITEM,
    BUY_MODIFICATION,
    UPGRADE_ITEM,
    CHOOSE_COUNT,
    SHOW_BUY_CRYSTALS_WINDOW,
    PURCHASE_ACCEPTED,
    PURCHASE_DECLINED
}
