package projects.tanks.multiplatform.commons.types

/**
 * Values are grouped by name prefix (HULL_, DRONE_, ULTIMATE_ and so on), so a new value belongs
 * in the block with its prefix.
 */
enum class ItemGarageProperty {
    HULL_ARMOR,
    HULL_SPEED,
    HULL_TURN_SPEED,
    HULL_POWER,
    HULL_MASS,

    // Resistances
    ALL_RESISTANCE,
    FIREBIRD_RESISTANCE,
    SMOKY_RESISTANCE,
    SCORPIO_RESISTANCE,
    TWINS_RESISTANCE,
    RAILGUN_RESISTANCE,
    ISIS_RESISTANCE,
    MINE_RESISTANCE,
    THUNDER_RESISTANCE,
    FREEZE_RESISTANCE,
    RICOCHET_RESISTANCE,
    SHAFT_RESISTANCE,
    SHOTGUN_RESISTANCE,
    MACHINE_GUN_RESISTANCE,
    ROCKET_LAUNCHER_RESISTANCE,
    ARTILLERY_RESISTANCE,
    GAUSS_RESISTANCE,
    TESLA_RESISTANCE,
    /**
     * This one covers critical hits rather than a weapon type, and pairs with CRITICAL_HIT_CHANCE
     * and CRITICAL_HIT_DAMAGE.
     */
    CRITICAL_RESISTANCE,

    DAMAGE,
    DAMAGE_PER_SECOND,

    //Время ожидания выстрела
    WEAPON_COOLDOWN_TIME,
    AIMING_MODE_COOLDOWN_TIME,

    //Шанс и урон критической атаки
    CRITICAL_HIT_CHANCE,
    CRITICAL_HIT_DAMAGE,

    //Шанс критического лечения и лечение
    CRITICAL_HEALING_CHANCE,
    CRITICAL_HEALING_HITS,

    SHOT_RANGE,

    // Скорость поворота башни
    TURRET_TURN_SPEED,

    //Базовая ошибка наведения
    AIMING_ERROR,

    SHOT_AREA,

    CONE_ANGLE,

    CHARGING_TIME,

    FIRE_DAMAGE,

    WEAPON_WEAKENING_COEFF,

    ISIS_DAMAGE,
    ISIS_HEALING_PER_SECOND,

    // Прицельный режим
    AIMING_MODE_DAMAGE,

    AIMING_WEAPON_DISCHARGE_RATE,

    // Шафт
    //Урон за попадание в режиме цильного выстрела шафта
    SHAFT_AIMED_SHOT_IMPACT,

    //Скорость наведения на цель
    SHAFT_TARGETING_SPEED,

    //Урон в аркадном режиме шафта
    SHAFT_ARCADE_DAMAGE,

    // Гаусс
    //Гаусс - урон за удар в сильном режиме
    GAUSS_AIMING_MODE_DAMAGE,

    WEAPON_IMPACT_FORCE,

    WEAPON_KICKBACK,

    SHELL_SPEED,

    WEAPON_CHARGE_RATE,

    WEAPON_MIN_DAMAGE_PERCENT, // Минимальный процент разрушения

    /**
     * This is the Thunder splash counterpart of WEAPON_MIN_DAMAGE_PERCENT, and it is kept as a
     * separate key.
     */
    THUNDER_MIN_SPLASH_DAMAGE_PERCENT,

    // Garage consumer items
    DEPENDENCY_FIRST_AID_SEC,

    /**
     * The DEPENDENCY_, COOLDOWN_ and DURATION_ groups share supply names, and the _SEC suffix
     * marks seconds.
     */
    DEPENDENCY_DOUBLE_ARMOR_SEC,

    DEPENDENCY_DOUBLE_DAMAGE_SEC,

    DEPENDENCY_NITRO_SEC,

    DEPENDENCY_MINE_SEC,

    DEPENDENCY_DROPPABLE_GOLD_SEC,


    //Задержки использования
    COOLDOWN_FIRST_AID_SEC,

    COOLDOWN_DOUBLE_ARMOR_SEC,

    COOLDOWN_DOUBLE_DAMAGE_SEC,

    COOLDOWN_NITRO_SEC,

    COOLDOWN_MINE_SEC,

    COOLDOWN_DROPPABLE_GOLD_SEC,

    /**
     * This is the only cooldown without _SEC, and it has no DEPENDENCY_ or DURATION_ counterpart.
     */
    COOLDOWN_NUCLEAR_RECHARGE,

    // Время действия эффекта
    DURATION_FIRST_AID_SEC,

    DURATION_DOUBLE_ARMOR_SEC,

    DURATION_DOUBLE_DAMAGE_SEC,

    /**
     * There is no DURATION_ entry for mines or droppable gold, unlike the two groups above.
     */
    DURATION_NITRO_SEC,

    /**
     * Эффект атаки.
     */
    ATTACK_EFFECT,

    /**
     * Эффект первой помощи. Используется для разового лечения.
     */
    FIRST_AID_EFFECT_INSTANT,

    /**
     * Эффект аптечки.
     */
    FIRST_AID_EFFECT,

    /**
     * Эффект защиты.
     */
    PROTECTION_EFFECT,

    /**
     * Эффект скорости.
     */
    SPEED_EFFECT,

    // Shotgun
    SHOTGUN_IMPACT_FORCE,

    // freeze
    DISCHARGE_SPEED,
    /**
     * This is measured per tick, unlike the per-second rates such as DAMAGE_PER_SECOND.
     */
    FREEZE_PER_TICK,

    VERTICAL_ANGLES,

    // Drone device
    /**
     * время перезарядки
     */
    DRONE_RELOAD,
    DRONE_REPAIR_HEALTH,

    DRONE_INVENTORY,
    DRONE_INVENTORY_ADD,
    DRONE_BONUS_ADD,
    DRONE_FIRST_AID_BONUS_ADD,
    DRONE_OVERDRIVE_BOOST,

    DRONE_DEFEND,
    DRONE_ARMOR_BOOST,

    DRONE_MINE,
    DRONE_ADDITIONAL_MINES,
    DRONE_MINES_ACTIVATION_DELAY,
    DRONE_MINES_PLACEMENT_RADIUS,

    DRONE_INVENTORY_COOLDOWN_BOOST,
    DRONE_INVENTORY_COOLDOWN_SUBTRACTION,
    DRONE_INVENTORY_COOLDOWN_SUBTRACTION_ON_KILL,

    DRONE_SUPPORT_SCORE_FACTOR,

    DRONE_POWER_BOOST,

    DRONE_POWER_DURATION,

    DRONE_CRITICAL_HEALTH,
    DRONE_REPAIR_RADIUS,
    DRONE_INVENTORY_RADIUS,
    DRONE_COOLDOWN_RADIUS,
    /**
     * The CONSTANT_ entries are separate keys from DRONE_ARMOR_PERCENT and the other plain percent
     * entries below.
     */
    DRONE_CONSTANT_ARMOR_PERCENT,
    DRONE_CONSTANT_POWER_PERCENT,
    DRONE_ARMOR_PERCENT,
    DRONE_DAMAGE_PERCENT,
    DRONE_HULL_SPEED_PERCENT,
    DRONE_HULL_ACCELERATION_PERCENT,
    DRONE_TURRET_ROTATION_SPEED_PERCENT,
    DRONE_DEPENDENT_INVENTORY_COOLDOWN,

    ULTIMATE_HEAL_HP,
    ULTIMATE_CHARGE_PER_SEC,
    ULTIMATE_CHARGE_PER_SCORE_POINT,
    ULTIMATE_SCORE_COOLDOWN_SEC,
    ULTIMATE_ACTIVATION_DISCHARGE_PER_SEC
}
