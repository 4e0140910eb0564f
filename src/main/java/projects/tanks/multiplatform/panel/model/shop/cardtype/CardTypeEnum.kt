/*
 * Four card kinds a shop card can take: three fixed sizes plus adaptive.
 */
package projects.tanks.multiplatform.panel.model.shop.cardtype

enum class CardTypeEnum {
    LARGE,
    MEDIUM,
    SMALL,
    ADAPTIVE
}
