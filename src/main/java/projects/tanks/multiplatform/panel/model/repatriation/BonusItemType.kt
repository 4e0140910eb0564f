/*
 * Lists the kinds a BonusItemInfo can have: item, supply, coin or crystal.
 */
package projects.tanks.multiplatform.panel.model.repatriation

enum class BonusItemType {
    ITEM, SUPPLY, COIN, CRYSTAL
}
