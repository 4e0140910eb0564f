package projects.tanks.multiplatform.commons.types

/**
 * Тип бонуса аббонемента.
 */
enum class ShopAbonementBonusTypeEnum {
    /**
     * Any exhaustive when over this enum has to handle both BONUS and DISCOUNT.
     */
    BONUS,
    DISCOUNT
}
