package projects.tanks.multiplatform.commons.types

/**
 * Признаки для разделения магазина на категории.
 */
enum class ShopCategoryEnum {
    /**
     * Кристаллы
     */
    CRYSTALS,

    /**
     * Монеты
     */
    COINS,

    /**
     * Премиум
     */
    PREMIUM,

    /**
     * Золотые ящики
     */
    GOLD_BOXES,

    /**
     * Раскраски
     */
    PAINTS,

    /**
     * Наборы
     */
    KITS,

    /**
     * Остальное
     */
    OTHERS,

    /**
     * Ящики
     */
    LOOT_BOXES,

    /**
     * Особые ящики с TC-валютой
     */
    TANKCOIN_BOXES,

    /**
     * Карты
     */
    CARDS,

    /**
     * Звезды
     */
    STARS,
    /**
     * NO_CATEGORY is an explicit value, so an uncategorized entry can be stated without using
     * null.
     */
    NO_CATEGORY,
    TEMPORARY,
    /**
     * The semicolon allows members to be added after the constants.
     */
    EVENT_BOXES;
}
