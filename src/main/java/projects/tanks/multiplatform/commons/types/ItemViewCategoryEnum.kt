package projects.tanks.multiplatform.commons.types

/**
 * Компонент с категориями для витрин.
 */
enum class ItemViewCategoryEnum {
    /** оружие */
    WEAPON,

    /** броня */
    ARMOR,

    /** окраски */
    PAINT,

    /** инвентарь */
    INVENTORY,

    /** наборы */
    KIT,

    /** особые вещи */
    SPECIAL,

    /** воспользованные подарки */
    GIVEN_PRESENTS,

    /** резисты */
    RESISTANCE,

    /** дроны */
    DRONE,

    INVISIBLE,

    /**
     * DEVICES and SKINS are plural and do not match ItemCategoryEnum one to one, so map them
     * explicitly.
     */
    DEVICES,

    SKINS,

    /** выстрелы */
    SKINS_SHOT
}
