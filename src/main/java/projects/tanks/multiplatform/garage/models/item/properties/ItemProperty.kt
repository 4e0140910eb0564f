package projects.tanks.multiplatform.garage.models.item.properties

/**
 * Properties of garage items
 */
enum class ItemProperty {
	/**
	 * Kotlin numbers entries in declaration order. Inserting, removing or moving one renumbers
	 * every later entry's ordinal and shifts values(), so add new properties after the last entry
	 * if anything depends on either.
	 */
	HULL_ARMOR,
	HULL_SPEED,
	HULL_SIDE_ACCELERATION,
	HULL_TURN_SPEED,
	HULL_TURN_ACCELERATION,
	HULL_REVERSE_TURN_ACCELERATION,
	HULL_TURN_STABILIZATION_ACCELERATION,
	HULL_ACCELERATION,
	HULL_REVERSE_ACCELERATION,
	HULL_DECELERATION,
	HULL_MASS,
	TURRET_TURN_SPEED,
	TURRET_ROTATION_ACCELERATION,
	INITIAL_TURRET_ANGLE,
	IMPACT_FORCE,
	/**
	 * DAMAGE_FIXED and the DAMAGE_FROM/DAMAGE_TO pair are independent constants. Nothing in this
	 * enum links them or checks that FROM is not above TO.
	 */
	DAMAGE_FIXED,
	DAMAGE_FROM,
	DAMAGE_TO,
	DAMAGE_PER_SECOND,
	WEAPON_RELOAD_TIME,
	WEAPON_CHARGING_TIME, //Время зарядки оружия
	WEAPON_WEAKENING_COEFF, //Коэффициент ослабления урона оружия
	/**
	 * ALL_RESISTANCE and CHAOS_RESISTANCE are ordinary entries beside the per-weapon resistances.
	 * This enum expresses no link between them and the others.
	 */
	FIREBIRD_RESISTANCE,
	FIREBIRD_OVERHEAT_RESISTANCE,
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
	MACHINE_GUN_RESISTANCE,
	SHOTGUN_RESISTANCE,
	ROCKET_LAUNCHER_RESISTANCE,
	ARTILLERY_RESISTANCE,
	TERMINATOR_RESISTANCE,
	GAUSS_RESISTANCE,
	TESLA_RESISTANCE,
	CRITICAL_RESISTANCE,
	ALL_RESISTANCE,
	CHAOS_RESISTANCE,
	SHAFT_AIMING_MODE_MIN_DAMAGE, //Минимальный процент урона в режиме прицеливания с целеуказанием
	SHAFT_AIMING_MODE_MAX_DAMAGE, //Максимальный процент урона в режиме прицеливания с целеуказанием
	SHAFT_VERTICAL_TARGETING_SPEED, //Скорость вертикального прицеливания
	SHAFT_HORIZONTAL_TARGETING_SPEED, //Скорость горизонтального прицеливания
	SHAFT_AIMING_MODE_CHARGE_RATE, //Скорость набора энергии в режиме прицеливания с целеуказанием
	SHAFT_AIMED_SHOT_IMPACT, //Сила выстрела с целеуказанием
	SHAFT_ROTATION_DECELERATION_COEFF, //Коэффициент замедления поворота
	SHAFT_FAST_SHOT_ENERGY, //Энергия требуемая для одиночного выстрела
	SHAFT_MIN_AIMED_SHOT_ENERGY, //Минимальный заряд для выстрела с целеуказанием
	SHAFT_ALLY_HEALING_MODE, //Режим лечения союзников
	/**
	 * Has the same description as SHAFT_ALLY_HEALING_MODE but is a distinct constant, so code
	 * matching one does not match the other.
	 */
	THUNDER_ALLY_HEALING_MODE, //Режим лечения союзников
	WEAPON_CHARGE_RATE, //Скорость набора заряда
	WEAPON_KICKBACK, //Отдача выстрела
	WEAPON_MIN_DAMAGE_PERCENT, //Минимальный процент урона
	WEAPON_MIN_DAMAGE_RADIUS, //Радиус минимального урона
	WEAPON_MAX_DAMAGE_RADIUS, //Радиус максимального урона
	SHOT_RANGE, //Дальность стрельбы
	MAX_CRITICAL_HIT_CHANCE, //Максимальная вероятность крита
	START_CRITICAL_HIT_CHANCE,
	AFTER_CRIT_CRITICAL_HIT_CHANCE, //Базовая вероятность крита после выпадения предыдущего
	CRITICAL_CHANCE_DELTA, //Инкремент вероятности крита
	CRITICAL_HIT_CHANCE, //Базовая вероятность крита
	CRITICAL_HIT_DAMAGE, //Сила критического повреждения
	MAX_CRITICAL_HEALING_CHANCE, //Максимальная вероятность крита при исцелении
	START_CRITICAL_HEALING_CHANCE,
	AFTER_CRIT_CRITICAL_HEALING_CHANCE, //Базовая вероятность крита при исцелении после выпадения предыдущего
	CRITICAL_HEALING_CHANCE_DELTA, //Инкремент вероятности крита при исцелении
	CRITICAL_HEALING_HITS, //Количество критических ударов исцеления
	CRITICAL_HEALING_CHANCE, //Базовая вероятность крита при исцелении
	CRITICAL_SPLASH_DAMAGE_RADIUS,
	SPLASH_DAMAGE_RADIUS, //Радиус урона по площади
	RADIUS_OF_MAX_SPLASH_DAMAGE, //Радиус максимального поражения
	MIN_SPLASH_DAMAGE_PERCENT, //Минимальное значение урона
	SPLASH_DAMAGE_IMPACT, //Сила воздействия взрыва
	RADIUS_OF_FIRST_DIMINUTION_SPLASH_DAMAGE, //Радиус начала ослабления поражения
	FIRST_DIMINUTION_SPLASH_DAMAGE_PERCENT, //Процент ослабления поражения
	WEAPON_DISCHARGE_RATE, //Скорость разрядки оружия
	DAMAGE_PER_PERIOD, //Урон за период
	ISIS_HEALING_PER_PERIOD, //Здоровье исцеляемое за период
	ISIS_INCREASE_TARGET_TEMPERATURE_PER_TICK, //Нагрев исцеляемой цели за тик
	ISIS_DECREASE_TARGET_TEMPERATURE_PER_TICK, //Снижение нагрева цели за тик
	ISIS_DISCHARGE_SPEED_HEALING, //Скорость разрядки в режиме исцеления
	ISIS_DISCHARGE_SPEED_IDLE, //Скорость разрядки в режиме простоя
	ISIS_VAMPIRING_PERCENT, //Процент вампиризма
	FLAME_TEMPERATURE_LIMIT, //Предел температуры пламени
	HEAT_PER_PERIOD, //Нагрев за период
	ENERGY_PER_SHOT, //Расход энергии за выстрел
	MACHINE_GUN_SELF_TEMPERATURE_INCREASE_PER_SECOND, //Скорость нагрева пушки в секунду
	MACHINE_GUN_SPIN_UP_TIME_SECOND, //Время раскрутки
	MACHINE_GUN_SPIN_DOWN_TIME_SECOND, //Время возврата на нулевую скорость
	MACHINE_GUN_WEAPON_TURN_DECELERATION_COEFF, //Коэфициент замедления поворота корпуса танка во время раскрутки оружия
	MACHINE_GUN_TEMPERATURE_HITTING_TIME_SECOND,
	MACHINE_GUN_OVERHEAT_DAMAGE_COEFF, //Коэффициент поражения во время перегрева
	MACHINE_GUN_POWER_WHEN_TANK_TEMPERATURE_START_INCREASE, //Мощность, при которой температура танка начинает увеличиваться
	ELLIPTIC_CONE_VERTICAL_ANGLE, //Угол разброса в эллиптическом конусе по вертикали
	ELLIPTIC_CONE_HORIZONTAL_ANGLE, //Угол разброса в эллиптическом конусе по горизонтали
	SHOTGUN_MAGAZINE_SIZE, //Максимальное число зарядов
	SHOTGUN_PELLET_COUNT,
	SHOTGUN_MAX_DAMAGING_PELLET_COUNT,
	MAGAZINE_RELOAD_TIME, //Время перезарядки
	DAMAGE_PER_HIT,
	DISCHARGE_SPEED,
	CONE_ANGLE, //Угол конуса
	FREEZE_PER_TICK, //Понижение температуры за тик распыления
	WEAPON_ANGLE_UP,
	WEAPON_ANGLE_DOWN,
	ROCKET_MIN_ANGULAR_SPEED, //Минимальная угловая скорость ракет
	ROCKET_MAX_ANGULAR_SPEED, //Максимальная угловая скорость ракет
	SALVO_AIMING_TIME, //Время прицеливания залпа
	SALVO_AIMING_GRACE_PERIOD,
	TIME_BETWEEN_SHOTS_OF_SALVO,
	SALVO_RELOAD_TIME,
	SALVO_SIZE, //Количество ракет в залпе
	SHELL_SPEED, //Скорость пули
	SHELL_RADIUS, //Радиус снаряда
	MIN_SHELL_SPEED,
	MAX_SHELL_SPEED,
	SHELL_BOOST_PHASE_DURATION, //Длительность разгона пули до номинальной скорости
	SHELL_SPEEDS_COUNT, // Количество поддерживаемых снарядом скоростей
	SHELL_GRAVITY_COEF, // Коэффициент гравитации для параболического полета
	SHELL_MAX_RICOCHET_ANGLE, //Максимальный угол рикошета
	MAX_RICOCHET_COUNT,   //Максимальное количество отскоков
	/**
	 * The SECONDARY_* kickback and damage entries are separate from WEAPON_KICKBACK, DAMAGE_FROM,
	 * DAMAGE_TO and DAMAGE_FIXED, so code reading the primary entries never sees these.
	 */
	SECONDARY_WEAPON_KICKBACK, //Отдача вторичного оружия
	SECONDARY_DAMAGE_FROM, //Минимальное значение урона вторичного оружия
	SECONDARY_DAMAGE_TO, //Максимальное значение урона вторичного оружия
	SECONDARY_DAMAGE_FIXED, //Фиксированное значение урона вторичного оружия
	HIGHLIGHTING_DISTANCE, //Дистанция подсветки противников
	DRONE_RELOAD, //Базовая перезарядка дронов
	DRONE_REPAIR_HEALTH, //Сколько здоровья восстанавливает дрон
	DRONE_REPAIR_RADIUS, //Радиус, в котором дрон ремонтирует союзные танки
	DRONE_INVENTORY, //Количество дронов в инвентаре
	DRONE_INVENTORY_ADD, //Бонусное количество дронов в инвентаре
	DRONE_BONUS_ADD, //Бонусное количество бонусов, которое дрон достаёт с карты
	DRONE_FIRST_AID_BONUS_ADD, //Бонусное количество аптечек, которое дрон достаёт с карты
	DRONE_OVERDRIVE_BOOST, //Ускорение овердрайва
	DRONE_INVENTORY_RADIUS, //Радиус использования инвентаря
	DRONE_COOLDOWN_RADIUS, //Радиус сокращения перезарядки
	DRONE_DEFEND, //Время действия защиты
	DRONE_ARMOR_BOOST, //Величина повышения брони
	DRONE_MINE, //Количество мин
	DRONE_ADDITIONAL_MINES, //Дополнительные мины
	DRONE_MINES_ACTIVATION_DELAY, //Задержка активации мин
	DRONE_INVENTORY_COOLDOWN_BOOST, //Ускорение перезарядки инвентаря
	DRONE_INVENTORY_COOLDOWN_SUBTRACTION_ON_KILL, //Уменьшение перезарядки инвентаря при убийстве
	DRONE_INVENTORY_COOLDOWN_SUBTRACTION, //Уменьшение перезарядки инвентаря
	DRONE_MINES_PLACEMENT_RADIUS, //Радиус разброса установки мин
	DRONE_POWER_BOOST, //Увеличение урона
	DRONE_POWER_DURATION, //Длительность усиления
	DRONE_CRITICAL_HEALTH, //Критический уровень здоровья
	DRONE_CONSTANT_ARMOR_PERCENT, //Постоянное увеличение брони (процент)
	DRONE_CONSTANT_POWER_PERCENT, //Постоянное увеличение урона (процент)
	DRONE_SUPPORT_SCORE_FACTOR, //Коэффициент пересчета в очки поддержки
	DRONE_ARMOR_PERCENT, //Процент увеличения брони
	DRONE_DAMAGE_PERCENT,
	DRONE_HULL_SPEED_PERCENT,
	DRONE_HULL_ACCELERATION_PERCENT,
	DRONE_TURRET_ROTATION_SPEED_PERCENT,
	DRONE_DEPENDENT_INVENTORY_COOLDOWN, //Зависимая перезарядка инвентаря
	DRONE_DOUBLE_DAMAGE_COOLDOWN_BOOST_PERCENT, //Кулдаун дронов во время действия Удвоения урона
	ULTIMATE_HEAL_HP, //Здоровье исцеляемое ультимейтом
	DEVICE_TEMPERATURE_NORMALIZATION, //Скорость нормализации температуры
	DEVICE_BONUS_ENERGY_ON_KILL, //Энергия за убийство
	DEVICE_BONUS_ENERGY_ON_DAMAGE, //Энергия за урон
	DEVICE_HEAT_PER_PELLET, //Нагрев цели за дробинку
	DEVICE_SMOKY_TEMPERATURE_DELTA_ON_CRITICAL, //Изменение температуры при крите
	DEVICE_TARGET_HEAT_DELTA_ON_SELF_OVERHEAT, //Нагрев цели при перегреве своего танка
	ULTIMATE_CHARGE_PER_SEC, //Базовый прирост заряда ультимейта в секунду
	ULTIMATE_CHARGE_PER_SCORE_POINT, //Заряд за каждое очко
	ULTIMATE_SCORE_COOLDOWN_SEC, //Кулдаун получения очков (в секундах)
	ULTIMATE_ACTIVATION_DISCHARGE_PER_SEC, //Разрядка заряда в активированном состоянии
	ULTIMATE_SPLASH_DAMAGE, //Урон ультимейта по площади
	/**
	 * Has the same description as SHAFT_AIMED_SHOT_IMPACT, yet it is a different constant with its
	 * own ordinal.
	 */
	AIMED_SHOT_IMPACT, //Сила выстрела с целеуказанием
	AIMED_SPLASH_DAMAGE_RADIUS, //Радиус действия попадания выстрела с целеуказанием
	AIMED_RADIUS_OF_MAX_SPLASH_DAMAGE, //Радиус максимального урона с целеуказанием
	AIMED_MIN_SPLASH_DAMAGE_PERCENT, //Минимальный процент нанесения урона с целеуказанием
	AIMED_SPLASH_DAMAGE_IMPACT, //Степень отбрасывания танка за взрыв с целеуказанием
	AIMED_RADIUS_OF_FIRST_DIMINUTION_SPLASH_DAMAGE, //Радиус начала диминуции с целеуказанием
	AIMED_FIRST_DIMINUTION_SPLASH_DAMAGE_PERCENT, //Процент диминуции с целеуказанием
	TESLA_GLOBE_DAMAGE, //Урон шаровой молнии
	TESLA_GLOBE_DISTANCE, //Дистанция выстрела тесла
	TESLA_GLOBE_SPEED, //Скорость выстрела тесла
	TESLA_GLOBE_CHARGE_MS, //Время зарядки шаровой молнии (мс)
	TESLA_GLOBE_PREPARE_MS, // Время разогрева
	TESLA_GLOBE_VERTICAL_AIMING_DISTANCE, // Вертикальная дистанция прицеливания шаровой молнии
	TESLA_CASCADE_ALLY_TANK_RADIUS, // Радиус каскада при попадании в союзный танк
	TESLA_CASCADE_ENEMY_TANK_RADIUS, // Радиус каскада при попадании во вражеский танк
	TESLA_CASCADE_GLOBE_RADIUS, // Радиус каскада при попадании в другую шаровую молнию
	TESLA_EACH_TARGET_DAMAGE, // Урон по каждой цели при попадании каскада
	AURA_ALLY_RADIUS, // Радиус ауры для союзников
	AURA_ENEMY_RADIUS, // Радиус ауры для противников
	PALADIN_HEALING_PER_PERIOD, // Healing per period of The Paladin
	MAX_ROCKET_RISING_AFTER_DESCENT, // Потолок подъема ракет после спуска
	EMP_ENABLED, //Признак наличия электромагнитного импульса.
	/**
	 * Last entry. Append after it, adding a comma here, so existing ordinals stay unchanged.
	 */
	AUTOFIRE_RECHARGE_INTERVAL_MS
}
