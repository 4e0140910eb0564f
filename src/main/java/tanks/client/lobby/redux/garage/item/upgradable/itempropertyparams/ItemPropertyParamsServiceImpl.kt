/*
 * Builds, once at construction, a lookup table from each garage display property to the parameters
 * used to show it: a localized label, a sort index, the item properties it reads, an aggregation
 * mode, a scale factor, an additive shift, a kernel flag and a localized unit label. The init
 * block drives a long run of registrations through three thin helpers, each filling in defaults
 * and handing off to one method that writes into the shared map. Subclasses supply the label table
 * and the unit-label lookup, and both are consulted only while the table is being built.
 * Afterwards getParams only reads the table and throws for any property that was not registered.
 */
package tanks.client.lobby.redux.garage.item.upgradable.itempropertyparams

import alternativa.ServiceDelegate
import alternativa.osgi.service.locale.LocalizationService
import projects.tanks.multiplatform.commons.types.ItemGarageProperty
import projects.tanks.multiplatform.garage.models.item.properties.ItemProperty
import tanks.client.lobby.redux.garage.item.upgradable.itempropertyparams.aggregationmodes.UpgradeAggregationMode
import tanks.client.lobby.redux.garage.item.upgradable.itempropertyparams.aggregationmodes.UpgradeAggregationModes

/**
 * temperatureAutoDecrement is read only once, while building the FIRE_DAMAGE entry, where its
 * reciprocal becomes that entry's multiplier; a value of 0.5 gives a factor of 2.0, and 0.0 gives
 * positive infinity because Double division does not throw.
 */
abstract class ItemPropertyParamsServiceImpl(
    private val temperatureAutoDecrement: Double
) : ItemPropertyParamsService {
    /**
     * Fixed factors and fallbacks shared by the registrations below; as const values they are
     * inlined at each use, so changing one changes every entry that passes it.
     */
    companion object {
        const val STREAM_WEAPONS_DAMAGE_MULTIPLIER = 4.0
        const val ISIS_HEALING_MULTIPLIER = 4.0
        const val ISIS_DAMAGE_MULTIPLIER = 4.0
        /**
         * Label stored when the locale table has no entry for a property, so a missing translation
         * shows up as this marker instead of failing construction.
         */
        const val EMPTY_NAME = "NONE"
        /**
         * Equals 180 divided by pi, so a turn speed of 1.0 in radians scales to about 57.3 in
         * degrees.
         */
        const val RADIAN_TO_ANGLE_MULTIPLIER = 57.29577951308232
        /**
         * Passed as additiveShift for the two constant-boost drone entries; the power and armor
         * values are equal but are separate constants, so editing one leaves the other entry
         * untouched.
         */
        const val BOOSTED_POWER_INITIAL_PERCENT = 50.0
        const val BOOSTED_ARMOR_INITIAL_PERCENT = 50.0
    }

    /**
     * Must stay above the init block: Kotlin runs property initializers and init blocks in textual
     * order, so moving this below the init block would leave the map null when registerProperty
     * first writes to it. It is not reassigned after construction, and since HashMap.put replaces
     * an earlier entry for the same key, each key holds one entry.
     */
    private var itemPropertyParamsMap = HashMap<ItemGarageProperty, ItemPropertyParams>()
    /**
     * Read only during construction, once per registration, so a later change in what it returns
     * does not affect the stored labels. A key absent from the map yields null at the lookup and
     * EMPTY_NAME in the entry.
     */
    abstract val propertiesLocale: Map<ItemGarageProperty, String>
    val localeService: LocalizationService by ServiceDelegate(LocalizationService::class, null)

    /**
     * Called during construction for each entry that names a unit, and the returned string is
     * stored as that entry's unit label; entries without a unit get an empty string and never call
     * it.
     */
    abstract fun getMeasureUnitsLocale(measureunit: MeasureUnit): String

    /**
     * Runs inside the base constructor, before any subclass property initializers, so the
     * overriding propertiesLocale getter and getMeasureUnitsLocale are already called here; they
     * have to return their values without depending on subclass fields that are set later in
     * construction.
     */
    init {
        initPropertyParams(propertiesLocale, ::getMeasureUnitsLocale)
    }

    /**
     * Looks the property up in the table built at construction. A property that no registration
     * covers throws kotlin.Error with the property in the message instead of returning null; since
     * Error is not an Exception, a catch of Exception at the call site does not intercept it.
     */
    override fun getParams(property: ItemGarageProperty): ItemPropertyParams {
        return itemPropertyParamsMap[property] ?: throw Error("Not found params for property $property")
    }

    /**
     * The parameter getMeasureUnitsLocale shadows the member of the same name, so the calls below
     * go through the bound reference passed from init, which still dispatches to the subclass
     * override. Each call adds one entry; call order would matter only if two calls shared a key,
     * since the later put wins, and every key below is distinct.
     */
    private fun initPropertyParams(
        propertiesLocale: Map<ItemGarageProperty, String>,
        getMeasureUnitsLocale: (measureunit: MeasureUnit) -> String
    ) {
        // Hull entries take sort indexes 1 to 5 and, except HULL_POWER, each reads the item
        // property of the same name with factor 1.0 and SUM aggregation.
        registerGarageProperty(
            ItemGarageProperty.HULL_ARMOR,
            1,
            propertiesLocale[ItemGarageProperty.HULL_ARMOR],
            ItemProperty.HULL_ARMOR
        )
        registerGarageProperty(
            ItemGarageProperty.HULL_SPEED,
            2,
            propertiesLocale[ItemGarageProperty.HULL_SPEED],
            ItemProperty.HULL_SPEED
        )
        registerGarageProperty(
            ItemGarageProperty.HULL_TURN_SPEED,
            3,
            propertiesLocale[ItemGarageProperty.HULL_TURN_SPEED],
            ItemProperty.HULL_TURN_SPEED
        )
        registerGarageProperty(
            ItemGarageProperty.HULL_MASS,
            4,
            propertiesLocale[ItemGarageProperty.HULL_MASS],
            ItemProperty.HULL_MASS
        )
        // HULL_POWER is backed by HULL_ACCELERATION rather than a property of its own name, with a
        // stored factor of 100.0, so an acceleration of 0.12 corresponds to 12 once the factor is
        // applied.
        registerGarageProperty(
            ItemGarageProperty.HULL_POWER,
            5,
            propertiesLocale[ItemGarageProperty.HULL_POWER],
            ItemProperty.HULL_ACCELERATION,
            100.0
        )

        // Weapon entries restart their sort indexes at 1, so indexes are not unique across the
        // table; DAMAGE and SHAFT_ARCADE_DAMAGE both read DAMAGE_FIXED with index 3 and differ
        // only in key and label.
        registerGarageProperty(
            ItemGarageProperty.DAMAGE,
            3,
            propertiesLocale[ItemGarageProperty.DAMAGE],
            ItemProperty.DAMAGE_FIXED
        )
        // The positional fifth argument is the multiplier: the per-period healing value is stored
        // with factor 4.0, so a per-period value of 30 corresponds to 120 once that factor is
        // applied.
        registerGarageProperty(
            ItemGarageProperty.ISIS_HEALING_PER_SECOND,
            1,
            propertiesLocale[ItemGarageProperty.ISIS_HEALING_PER_SECOND],
            ItemProperty.ISIS_HEALING_PER_PERIOD,
            ISIS_HEALING_MULTIPLIER
        )
        // ISIS_DAMAGE and DAMAGE_PER_SECOND both read DAMAGE_PER_PERIOD with equal factors of 4.0
        // taken from two separate constants, and differ in key, label and sort index (2 and 3).
        registerGarageProperty(
            ItemGarageProperty.ISIS_DAMAGE,
            2,
            propertiesLocale[ItemGarageProperty.ISIS_DAMAGE],
            ItemProperty.DAMAGE_PER_PERIOD,
            ISIS_DAMAGE_MULTIPLIER
        )
        registerGarageProperty(
            ItemGarageProperty.DAMAGE_PER_SECOND,
            3,
            propertiesLocale[ItemGarageProperty.DAMAGE_PER_SECOND],
            ItemProperty.DAMAGE_PER_PERIOD,
            STREAM_WEAPONS_DAMAGE_MULTIPLIER
        )
        // Reads two item properties in this order, reload time then charging time, with one shared
        // factor of 0.001, so a reload value of 2500 scales to 2.5. No mode is passed, so the
        // entry gets SUM aggregation.
        registerGaragePropertyWithTwoSubProperty(
            ItemGarageProperty.WEAPON_COOLDOWN_TIME,
            5,
            propertiesLocale[ItemGarageProperty.WEAPON_COOLDOWN_TIME],
            ItemProperty.WEAPON_RELOAD_TIME,
            ItemProperty.WEAPON_CHARGING_TIME,
            0.001
        )
        // Reads only WEAPON_RELOAD_TIME, with the same factor and sort index as the cooldown entry
        // above, so the two entries differ in key, label and the second property.
        registerGarageProperty(
            ItemGarageProperty.WEAPON_CHARGE_RATE,
            5,
            propertiesLocale[ItemGarageProperty.WEAPON_CHARGE_RATE],
            ItemProperty.WEAPON_RELOAD_TIME,
            0.001
        )
        registerGarageProperty(
            ItemGarageProperty.AIMING_MODE_DAMAGE,
            1,
            propertiesLocale[ItemGarageProperty.AIMING_MODE_DAMAGE],
            ItemProperty.SHAFT_AIMING_MODE_MAX_DAMAGE
        )
        // Shares sort index 1 with the aiming-mode entry above but reads SECONDARY_DAMAGE_FIXED
        // instead of the aiming-mode maximum damage.
        registerGarageProperty(
            ItemGarageProperty.GAUSS_AIMING_MODE_DAMAGE,
            1,
            propertiesLocale[ItemGarageProperty.GAUSS_AIMING_MODE_DAMAGE],
            ItemProperty.SECONDARY_DAMAGE_FIXED
        )
        // SHAFT_AIMED_SHOT_IMPACT gets factor 100.0, the same factor as HULL_POWER and the impact
        // and weakening entries further down.
        registerGarageProperty(
            ItemGarageProperty.SHAFT_AIMED_SHOT_IMPACT,
            2,
            propertiesLocale[ItemGarageProperty.SHAFT_AIMED_SHOT_IMPACT],
            ItemProperty.SHAFT_AIMED_SHOT_IMPACT,
            100.0
        )
        registerGarageProperty(
            ItemGarageProperty.SHAFT_ARCADE_DAMAGE,
            3,
            propertiesLocale[ItemGarageProperty.SHAFT_ARCADE_DAMAGE],
            ItemProperty.DAMAGE_FIXED
        )
        // Uses the radians-to-degrees factor, so a stored turn speed of 1.5 corresponds to roughly
        // 85.9.
        registerGarageProperty(
            ItemGarageProperty.TURRET_TURN_SPEED,
            7,
            propertiesLocale[ItemGarageProperty.TURRET_TURN_SPEED],
            ItemProperty.TURRET_TURN_SPEED,
            RADIAN_TO_ANGLE_MULTIPLIER
        )
        // The list holds the minimum-damage radius first and the shot range second; the
        // two-property helper keeps the arguments in that order.
        registerGaragePropertyWithTwoSubProperty(
            ItemGarageProperty.SHOT_RANGE,
            9,
            propertiesLocale[ItemGarageProperty.SHOT_RANGE],
            ItemProperty.WEAPON_MIN_DAMAGE_RADIUS,
            ItemProperty.SHOT_RANGE
        )
        // Sort index 30 here is the same one the kernel effect entries use further down.
        registerGarageProperty(
            ItemGarageProperty.WEAPON_MIN_DAMAGE_PERCENT,
            30,
            propertiesLocale[ItemGarageProperty.WEAPON_MIN_DAMAGE_PERCENT],
            ItemProperty.WEAPON_MIN_DAMAGE_PERCENT
        )

        // Every resistance call passes only key, index, label and one item property, so each gets
        // factor 1.0, SUM aggregation, no kernel flag, an empty unit label and no additive shift.
        registerResistanceProperty(
            ItemGarageProperty.SMOKY_RESISTANCE,
            13,
            propertiesLocale[ItemGarageProperty.SMOKY_RESISTANCE],
            ItemProperty.SMOKY_RESISTANCE
        )
        registerResistanceProperty(
            ItemGarageProperty.SCORPIO_RESISTANCE,
            13,
            propertiesLocale[ItemGarageProperty.SCORPIO_RESISTANCE],
            ItemProperty.SCORPIO_RESISTANCE
        )
        registerResistanceProperty(
            ItemGarageProperty.FIREBIRD_RESISTANCE,
            14,
            propertiesLocale[ItemGarageProperty.FIREBIRD_RESISTANCE],
            ItemProperty.FIREBIRD_RESISTANCE
        )
        registerResistanceProperty(
            ItemGarageProperty.TWINS_RESISTANCE,
            15,
            propertiesLocale[ItemGarageProperty.TWINS_RESISTANCE],
            ItemProperty.TWINS_RESISTANCE
        )
        registerResistanceProperty(
            ItemGarageProperty.RAILGUN_RESISTANCE,
            16,
            propertiesLocale[ItemGarageProperty.RAILGUN_RESISTANCE],
            ItemProperty.RAILGUN_RESISTANCE
        )
        registerResistanceProperty(
            ItemGarageProperty.ISIS_RESISTANCE,
            17,
            propertiesLocale[ItemGarageProperty.ISIS_RESISTANCE],
            ItemProperty.ISIS_RESISTANCE
        )
        registerResistanceProperty(
            ItemGarageProperty.THUNDER_RESISTANCE,
            18,
            propertiesLocale[ItemGarageProperty.THUNDER_RESISTANCE],
            ItemProperty.THUNDER_RESISTANCE
        )
        registerResistanceProperty(
            ItemGarageProperty.FREEZE_RESISTANCE,
            19,
            propertiesLocale[ItemGarageProperty.FREEZE_RESISTANCE],
            ItemProperty.FREEZE_RESISTANCE
        )
        registerResistanceProperty(
            ItemGarageProperty.RICOCHET_RESISTANCE,
            20,
            propertiesLocale[ItemGarageProperty.RICOCHET_RESISTANCE],
            ItemProperty.RICOCHET_RESISTANCE
        )
        registerResistanceProperty(
            ItemGarageProperty.SHAFT_RESISTANCE,
            21,
            propertiesLocale[ItemGarageProperty.SHAFT_RESISTANCE],
            ItemProperty.SHAFT_RESISTANCE
        )
        registerResistanceProperty(
            ItemGarageProperty.MINE_RESISTANCE,
            22,
            propertiesLocale[ItemGarageProperty.MINE_RESISTANCE],
            ItemProperty.MINE_RESISTANCE
        )
        registerResistanceProperty(
            ItemGarageProperty.SHOTGUN_RESISTANCE,
            23,
            propertiesLocale[ItemGarageProperty.SHOTGUN_RESISTANCE],
            ItemProperty.SHOTGUN_RESISTANCE
        )
        registerResistanceProperty(
            ItemGarageProperty.MACHINE_GUN_RESISTANCE,
            24,
            propertiesLocale[ItemGarageProperty.MACHINE_GUN_RESISTANCE],
            ItemProperty.MACHINE_GUN_RESISTANCE
        )
        registerResistanceProperty(
            ItemGarageProperty.ROCKET_LAUNCHER_RESISTANCE,
            25,
            propertiesLocale[ItemGarageProperty.ROCKET_LAUNCHER_RESISTANCE],
            ItemProperty.ROCKET_LAUNCHER_RESISTANCE
        )
        // CRITICAL_RESISTANCE and ALL_RESISTANCE share sort index 26, just as the SMOKY and
        // SCORPIO resistances share 13 above.
        registerResistanceProperty(
            ItemGarageProperty.CRITICAL_RESISTANCE,
            26,
            propertiesLocale[ItemGarageProperty.CRITICAL_RESISTANCE],
            ItemProperty.CRITICAL_RESISTANCE
        )
        registerResistanceProperty(
            ItemGarageProperty.ALL_RESISTANCE,
            26,
            propertiesLocale[ItemGarageProperty.ALL_RESISTANCE],
            ItemProperty.ALL_RESISTANCE
        )
        registerResistanceProperty(
            ItemGarageProperty.ARTILLERY_RESISTANCE,
            27,
            propertiesLocale[ItemGarageProperty.ARTILLERY_RESISTANCE],
            ItemProperty.ARTILLERY_RESISTANCE
        )
        registerResistanceProperty(
            ItemGarageProperty.GAUSS_RESISTANCE,
            28,
            propertiesLocale[ItemGarageProperty.GAUSS_RESISTANCE],
            ItemProperty.GAUSS_RESISTANCE
        )
        registerResistanceProperty(
            ItemGarageProperty.TESLA_RESISTANCE,
            29,
            propertiesLocale[ItemGarageProperty.TESLA_RESISTANCE],
            ItemProperty.TESLA_RESISTANCE
        )
        // Both impact entries read IMPACT_FORCE and differ in factor and label: with a raw force
        // of 2, the general entry scales to 200 and the shotgun entry to 1800.
        registerGarageProperty(
            ItemGarageProperty.WEAPON_IMPACT_FORCE,
            4,
            propertiesLocale[ItemGarageProperty.WEAPON_IMPACT_FORCE],
            ItemProperty.IMPACT_FORCE,
            100.0
        )
        registerGarageProperty(
            ItemGarageProperty.SHOTGUN_IMPACT_FORCE,
            4,
            propertiesLocale[ItemGarageProperty.SHOTGUN_IMPACT_FORCE],
            ItemProperty.IMPACT_FORCE,
            900.0
        )
        // Shares sort index 28 with GAUSS_RESISTANCE and stores a factor of 100.0, so a
        // coefficient of 0.35 corresponds to 35.
        registerGarageProperty(
            ItemGarageProperty.WEAPON_WEAKENING_COEFF,
            28,
            propertiesLocale[ItemGarageProperty.WEAPON_WEAKENING_COEFF],
            ItemProperty.WEAPON_WEAKENING_COEFF,
            100.0
        )
        // The only registration with an explicit mode; every other entry falls back to
        // UpgradeAggregationModes.SUM in registerProperty. The argument is named because mode
        // comes after isKernelProperty and unitName in the helper's parameter list.
        registerGarageProperty(
            ItemGarageProperty.CRITICAL_HIT_CHANCE,
            23,
            propertiesLocale[ItemGarageProperty.CRITICAL_HIT_CHANCE],
            ItemProperty.MAX_CRITICAL_HIT_CHANCE,
            100.0,
            mode = UpgradeAggregationModes.CRIT
        )
        // The critical-healing and critical-damage entries share sort index 24 and keep factor
        // 1.0, SUM aggregation and no unit label.
        registerGarageProperty(
            ItemGarageProperty.CRITICAL_HEALING_HITS,
            24,
            propertiesLocale[ItemGarageProperty.CRITICAL_HEALING_HITS],
            ItemProperty.CRITICAL_HEALING_HITS
        )
        registerGarageProperty(
            ItemGarageProperty.CRITICAL_HEALING_CHANCE,
            24,
            propertiesLocale[ItemGarageProperty.CRITICAL_HEALING_CHANCE],
            ItemProperty.CRITICAL_HEALING_CHANCE
        )
        registerGarageProperty(
            ItemGarageProperty.CRITICAL_HIT_DAMAGE,
            24,
            propertiesLocale[ItemGarageProperty.CRITICAL_HIT_DAMAGE],
            ItemProperty.CRITICAL_HIT_DAMAGE
        )
        // The factor is the reciprocal of the constructor's temperatureAutoDecrement, computed
        // here during construction; a decrement of 0.25 gives 4.0.
        registerGarageProperty(
            ItemGarageProperty.FIRE_DAMAGE,
            25,
            propertiesLocale[ItemGarageProperty.FIRE_DAMAGE],
            ItemProperty.FLAME_TEMPERATURE_LIMIT,
            1 / temperatureAutoDecrement
        )
        // Reads SHELL_SPEED then MAX_SHELL_SPEED through the two-property helper, with factor 1.0
        // and an empty unit label.
        registerGaragePropertyWithTwoSubProperty(
            ItemGarageProperty.SHELL_SPEED,
            26,
            propertiesLocale[ItemGarageProperty.SHELL_SPEED],
            ItemProperty.SHELL_SPEED,
            ItemProperty.MAX_SHELL_SPEED
        )
        // Entries from here through the effect group pass no item property, so each stores an
        // empty item list. Naming unitName skips the positional itemProperty, multiplier and
        // kernel flag and leaves them at their defaults; each entry calls
        // getMeasureUnitsLocale(MeasureUnit.SECONDS) on its own.
        registerGarageProperty(
            ItemGarageProperty.DEPENDENCY_DOUBLE_ARMOR_SEC,
            33,
            propertiesLocale[ItemGarageProperty.DEPENDENCY_DOUBLE_ARMOR_SEC],
            unitName = getMeasureUnitsLocale(MeasureUnit.SECONDS)
        )
        registerGarageProperty(
            ItemGarageProperty.DEPENDENCY_DOUBLE_DAMAGE_SEC,
            33,
            propertiesLocale[ItemGarageProperty.DEPENDENCY_DOUBLE_DAMAGE_SEC],
            unitName = getMeasureUnitsLocale(MeasureUnit.SECONDS)
        )
        registerGarageProperty(
            ItemGarageProperty.DEPENDENCY_FIRST_AID_SEC,
            33,
            propertiesLocale[ItemGarageProperty.DEPENDENCY_FIRST_AID_SEC],
            unitName = getMeasureUnitsLocale(MeasureUnit.SECONDS)
        )
        registerGarageProperty(
            ItemGarageProperty.DEPENDENCY_MINE_SEC,
            33,
            propertiesLocale[ItemGarageProperty.DEPENDENCY_MINE_SEC],
            unitName = getMeasureUnitsLocale(MeasureUnit.SECONDS)
        )
        registerGarageProperty(
            ItemGarageProperty.DEPENDENCY_NITRO_SEC,
            33,
            propertiesLocale[ItemGarageProperty.DEPENDENCY_NITRO_SEC],
            unitName = getMeasureUnitsLocale(MeasureUnit.SECONDS)
        )
        registerGarageProperty(
            ItemGarageProperty.DEPENDENCY_DROPPABLE_GOLD_SEC,
            33,
            propertiesLocale[ItemGarageProperty.DEPENDENCY_DROPPABLE_GOLD_SEC],
            unitName = getMeasureUnitsLocale(MeasureUnit.SECONDS)
        )
        // The duration entries set isKernelProperty to true, unlike the dependency and cooldown
        // groups around them, and share sort index 31.
        registerGarageProperty(
            ItemGarageProperty.DURATION_DOUBLE_ARMOR_SEC,
            31,
            propertiesLocale[ItemGarageProperty.DURATION_DOUBLE_ARMOR_SEC],
            isKernelProperty = true,
            unitName = getMeasureUnitsLocale(MeasureUnit.SECONDS)
        )
        registerGarageProperty(
            ItemGarageProperty.DURATION_DOUBLE_DAMAGE_SEC,
            31,
            propertiesLocale[ItemGarageProperty.DURATION_DOUBLE_DAMAGE_SEC],
            isKernelProperty = true,
            unitName = getMeasureUnitsLocale(MeasureUnit.SECONDS)
        )
        registerGarageProperty(
            ItemGarageProperty.DURATION_FIRST_AID_SEC,
            31,
            propertiesLocale[ItemGarageProperty.DURATION_FIRST_AID_SEC],
            isKernelProperty = true,
            unitName = getMeasureUnitsLocale(MeasureUnit.SECONDS)
        )
        registerGarageProperty(
            ItemGarageProperty.DURATION_NITRO_SEC,
            31,
            propertiesLocale[ItemGarageProperty.DURATION_NITRO_SEC],
            isKernelProperty = true,
            unitName = getMeasureUnitsLocale(MeasureUnit.SECONDS)
        )
        // Cooldown entries share sort index 32, have no item property and keep the kernel flag
        // false.
        registerGarageProperty(
            ItemGarageProperty.COOLDOWN_DOUBLE_ARMOR_SEC,
            32,
            propertiesLocale[ItemGarageProperty.COOLDOWN_DOUBLE_ARMOR_SEC],
            unitName = getMeasureUnitsLocale(MeasureUnit.SECONDS)
        )
        registerGarageProperty(
            ItemGarageProperty.COOLDOWN_DOUBLE_DAMAGE_SEC,
            32,
            propertiesLocale[ItemGarageProperty.COOLDOWN_DOUBLE_DAMAGE_SEC],
            unitName = getMeasureUnitsLocale(MeasureUnit.SECONDS)
        )
        registerGarageProperty(
            ItemGarageProperty.COOLDOWN_FIRST_AID_SEC,
            32,
            propertiesLocale[ItemGarageProperty.COOLDOWN_FIRST_AID_SEC],
            unitName = getMeasureUnitsLocale(MeasureUnit.SECONDS)
        )
        registerGarageProperty(
            ItemGarageProperty.COOLDOWN_MINE_SEC,
            32,
            propertiesLocale[ItemGarageProperty.COOLDOWN_MINE_SEC],
            unitName = getMeasureUnitsLocale(MeasureUnit.SECONDS)
        )
        registerGarageProperty(
            ItemGarageProperty.COOLDOWN_NITRO_SEC,
            32,
            propertiesLocale[ItemGarageProperty.COOLDOWN_NITRO_SEC],
            unitName = getMeasureUnitsLocale(MeasureUnit.SECONDS)
        )
        registerGarageProperty(
            ItemGarageProperty.COOLDOWN_DROPPABLE_GOLD_SEC,
            32,
            propertiesLocale[ItemGarageProperty.COOLDOWN_DROPPABLE_GOLD_SEC],
            unitName = getMeasureUnitsLocale(MeasureUnit.SECONDS)
        )
        registerGarageProperty(
            ItemGarageProperty.COOLDOWN_NUCLEAR_RECHARGE,
            32,
            propertiesLocale[ItemGarageProperty.COOLDOWN_NUCLEAR_RECHARGE],
            unitName = getMeasureUnitsLocale(MeasureUnit.SECONDS)
        )
        // Effect entries share sort index 30 and are flagged as kernel properties; only the two
        // first-aid entries also get a unit label, from MeasureUnit.UNITS.
        registerGarageProperty(
            ItemGarageProperty.ATTACK_EFFECT,
            30,
            propertiesLocale[ItemGarageProperty.ATTACK_EFFECT],
            isKernelProperty = true
        )
        registerGarageProperty(
            ItemGarageProperty.PROTECTION_EFFECT,
            30,
            propertiesLocale[ItemGarageProperty.PROTECTION_EFFECT],
            isKernelProperty = true
        )
        registerGarageProperty(
            ItemGarageProperty.FIRST_AID_EFFECT,
            30,
            propertiesLocale[ItemGarageProperty.FIRST_AID_EFFECT],
            isKernelProperty = true,
            unitName = getMeasureUnitsLocale(MeasureUnit.UNITS)
        )
        registerGarageProperty(
            ItemGarageProperty.FIRST_AID_EFFECT_INSTANT,
            30,
            propertiesLocale[ItemGarageProperty.FIRST_AID_EFFECT_INSTANT],
            isKernelProperty = true,
            unitName = getMeasureUnitsLocale(MeasureUnit.UNITS)
        )
        registerGarageProperty(
            ItemGarageProperty.SPEED_EFFECT,
            30,
            propertiesLocale[ItemGarageProperty.SPEED_EFFECT],
            isKernelProperty = true
        )
        // These five entries carry only key, index 100 and label: no item property, factor 1.0, no
        // kernel flag and an empty unit label.
        registerGarageProperty(
            ItemGarageProperty.DISCHARGE_SPEED,
            100,
            propertiesLocale[ItemGarageProperty.DISCHARGE_SPEED]
        )
        registerGarageProperty(
            ItemGarageProperty.FREEZE_PER_TICK,
            100,
            propertiesLocale[ItemGarageProperty.FREEZE_PER_TICK]
        )
        registerGarageProperty(
            ItemGarageProperty.CONE_ANGLE,
            100,
            propertiesLocale[ItemGarageProperty.CONE_ANGLE]
        )
        registerGarageProperty(
            ItemGarageProperty.VERTICAL_ANGLES,
            100,
            propertiesLocale[ItemGarageProperty.VERTICAL_ANGLES]
        )
        registerGarageProperty(
            ItemGarageProperty.DRONE_MINES_PLACEMENT_RADIUS,
            100,
            propertiesLocale[ItemGarageProperty.DRONE_MINES_PLACEMENT_RADIUS]
        )
        // Drone entries use sort indexes from 201 upward, but not uniquely: REPAIR_RADIUS and
        // INVENTORY both use 203, and the on-kill cooldown subtraction and the support score
        // factor both use 225.
        registerGarageProperty(
            ItemGarageProperty.DRONE_REPAIR_RADIUS,
            203,
            propertiesLocale[ItemGarageProperty.DRONE_REPAIR_RADIUS],
            ItemProperty.DRONE_REPAIR_RADIUS,
            unitName = getMeasureUnitsLocale(MeasureUnit.METERS)
        )
        // Here 0.001 is the positional multiplier and unitName is named, so the kernel flag stays
        // false; a raw 4000 scales to 4 against the seconds label.
        registerGarageProperty(
            ItemGarageProperty.DRONE_RELOAD,
            201,
            propertiesLocale[ItemGarageProperty.DRONE_RELOAD],
            ItemProperty.DRONE_RELOAD,
            0.001,
            unitName = getMeasureUnitsLocale(MeasureUnit.SECONDS)
        )
        registerGarageProperty(
            ItemGarageProperty.DRONE_REPAIR_HEALTH,
            202,
            propertiesLocale[ItemGarageProperty.DRONE_REPAIR_HEALTH],
            ItemProperty.DRONE_REPAIR_HEALTH,
            unitName = getMeasureUnitsLocale(MeasureUnit.UNITS)
        )
        registerGarageProperty(
            ItemGarageProperty.DRONE_INVENTORY,
            203,
            propertiesLocale[ItemGarageProperty.DRONE_INVENTORY],
            ItemProperty.DRONE_INVENTORY,
            0.001,
            unitName = getMeasureUnitsLocale(MeasureUnit.SECONDS)
        )
        registerGarageProperty(
            ItemGarageProperty.DRONE_INVENTORY_ADD,
            204,
            propertiesLocale[ItemGarageProperty.DRONE_INVENTORY_ADD],
            ItemProperty.DRONE_INVENTORY_ADD,
            0.001,
            unitName = getMeasureUnitsLocale(MeasureUnit.SECONDS)
        )
        registerGarageProperty(
            ItemGarageProperty.DRONE_BONUS_ADD,
            205,
            propertiesLocale[ItemGarageProperty.DRONE_BONUS_ADD],
            ItemProperty.DRONE_BONUS_ADD,
            0.001,
            unitName = getMeasureUnitsLocale(MeasureUnit.SECONDS)
        )
        // Unlike most seconds-labelled drone entries, this one passes no multiplier and keeps
        // factor 1.0.
        registerGarageProperty(
            ItemGarageProperty.DRONE_OVERDRIVE_BOOST,
            207,
            propertiesLocale[ItemGarageProperty.DRONE_OVERDRIVE_BOOST],
            ItemProperty.DRONE_OVERDRIVE_BOOST,
            unitName = getMeasureUnitsLocale(MeasureUnit.SECONDS)
        )
        registerGarageProperty(
            ItemGarageProperty.DRONE_DEFEND,
            208,
            propertiesLocale[ItemGarageProperty.DRONE_DEFEND],
            ItemProperty.DRONE_DEFEND,
            0.001,
            unitName = getMeasureUnitsLocale(MeasureUnit.SECONDS)
        )
        registerGarageProperty(
            ItemGarageProperty.DRONE_MINE,
            209,
            propertiesLocale[ItemGarageProperty.DRONE_MINE],
            ItemProperty.DRONE_MINE,
            unitName = getMeasureUnitsLocale(MeasureUnit.UNITS)
        )
        registerGarageProperty(
            ItemGarageProperty.DRONE_INVENTORY_COOLDOWN_BOOST,
            210,
            propertiesLocale[ItemGarageProperty.DRONE_INVENTORY_COOLDOWN_BOOST],
            ItemProperty.DRONE_INVENTORY_COOLDOWN_BOOST,
            unitName = getMeasureUnitsLocale(MeasureUnit.SECONDS)
        )
        // Percent-labelled entries such as this pass no multiplier, so the raw value is kept at
        // factor 1.0.
        registerGarageProperty(
            ItemGarageProperty.DRONE_POWER_BOOST,
            211,
            propertiesLocale[ItemGarageProperty.DRONE_POWER_BOOST],
            ItemProperty.DRONE_POWER_BOOST,
            unitName = getMeasureUnitsLocale(MeasureUnit.PERCENT)
        )
        registerGarageProperty(
            ItemGarageProperty.DRONE_POWER_DURATION,
            212,
            propertiesLocale[ItemGarageProperty.DRONE_POWER_DURATION],
            ItemProperty.DRONE_POWER_DURATION,
            0.001,
            unitName = getMeasureUnitsLocale(MeasureUnit.SECONDS)
        )
        registerGarageProperty(
            ItemGarageProperty.DRONE_CRITICAL_HEALTH,
            214,
            propertiesLocale[ItemGarageProperty.DRONE_CRITICAL_HEALTH],
            ItemProperty.DRONE_CRITICAL_HEALTH,
            unitName = getMeasureUnitsLocale(MeasureUnit.UNITS)
        )
        registerGarageProperty(
            ItemGarageProperty.DRONE_INVENTORY_RADIUS,
            215,
            propertiesLocale[ItemGarageProperty.DRONE_INVENTORY_RADIUS],
            ItemProperty.DRONE_INVENTORY_RADIUS,
            unitName = getMeasureUnitsLocale(MeasureUnit.METERS)
        )
        // Passes no item property and no unit, so the entry stores an empty item list and an empty
        // unit label; the trailing comma after the last argument is valid Kotlin call syntax.
        registerGarageProperty(
            ItemGarageProperty.DRONE_FIRST_AID_BONUS_ADD,
            216,
            propertiesLocale[ItemGarageProperty.DRONE_FIRST_AID_BONUS_ADD],
        )
        registerGarageProperty(
            ItemGarageProperty.DRONE_ARMOR_BOOST,
            217,
            propertiesLocale[ItemGarageProperty.DRONE_ARMOR_BOOST],
            ItemProperty.DRONE_ARMOR_BOOST,
            unitName = getMeasureUnitsLocale(MeasureUnit.PERCENT)
        )
        registerGarageProperty(
            ItemGarageProperty.DRONE_ADDITIONAL_MINES,
            218,
            propertiesLocale[ItemGarageProperty.DRONE_ADDITIONAL_MINES],
            ItemProperty.DRONE_ADDITIONAL_MINES,
            unitName = getMeasureUnitsLocale(MeasureUnit.UNITS)
        )
        registerGarageProperty(
            ItemGarageProperty.DRONE_COOLDOWN_RADIUS,
            219,
            propertiesLocale[ItemGarageProperty.DRONE_COOLDOWN_RADIUS],
            ItemProperty.DRONE_COOLDOWN_RADIUS,
            unitName = getMeasureUnitsLocale(MeasureUnit.METERS)
        )
        registerGarageProperty(
            ItemGarageProperty.DRONE_MINES_ACTIVATION_DELAY,
            220,
            propertiesLocale[ItemGarageProperty.DRONE_MINES_ACTIVATION_DELAY],
            ItemProperty.DRONE_MINES_ACTIVATION_DELAY,
            0.001,
            unitName = getMeasureUnitsLocale(MeasureUnit.SECONDS)
        )
        registerGarageProperty(
            ItemGarageProperty.ULTIMATE_HEAL_HP,
            221,
            propertiesLocale[ItemGarageProperty.ULTIMATE_HEAL_HP],
            ItemProperty.ULTIMATE_HEAL_HP,
            unitName = getMeasureUnitsLocale(MeasureUnit.UNITS)
        )
        // additiveShift is named because it is the last parameter. This entry and the
        // constant-power entry below are the only ones with a nonzero shift, each 50.0 taken from
        // its own constant.
        registerGarageProperty(
            ItemGarageProperty.DRONE_CONSTANT_ARMOR_PERCENT,
            222,
            propertiesLocale[ItemGarageProperty.DRONE_CONSTANT_ARMOR_PERCENT],
            ItemProperty.DRONE_CONSTANT_ARMOR_PERCENT,
            unitName = getMeasureUnitsLocale(MeasureUnit.PERCENT),
            additiveShift = BOOSTED_ARMOR_INITIAL_PERCENT
        )
        registerGarageProperty(
            ItemGarageProperty.DRONE_CONSTANT_POWER_PERCENT,
            223,
            propertiesLocale[ItemGarageProperty.DRONE_CONSTANT_POWER_PERCENT],
            ItemProperty.DRONE_CONSTANT_POWER_PERCENT,
            unitName = getMeasureUnitsLocale(MeasureUnit.PERCENT),
            additiveShift = BOOSTED_POWER_INITIAL_PERCENT

        )
        // The two cooldown-subtraction entries use factor 0.001 with a seconds label, so a raw
        // 1500 scales to 1.5.
        registerGarageProperty(
            ItemGarageProperty.DRONE_INVENTORY_COOLDOWN_SUBTRACTION,
            224,
            propertiesLocale[ItemGarageProperty.DRONE_INVENTORY_COOLDOWN_SUBTRACTION],
            ItemProperty.DRONE_INVENTORY_COOLDOWN_SUBTRACTION,
            0.001,
            unitName = getMeasureUnitsLocale(MeasureUnit.SECONDS)
        )
        registerGarageProperty(
            ItemGarageProperty.DRONE_INVENTORY_COOLDOWN_SUBTRACTION_ON_KILL,
            225,
            propertiesLocale[ItemGarageProperty.DRONE_INVENTORY_COOLDOWN_SUBTRACTION_ON_KILL],
            ItemProperty.DRONE_INVENTORY_COOLDOWN_SUBTRACTION_ON_KILL,
            0.001,
            unitName = getMeasureUnitsLocale(MeasureUnit.SECONDS)
        )
        // Uses the same sort index as the on-kill entry above and stores no item property and no
        // unit label.
        registerGarageProperty(
            ItemGarageProperty.DRONE_SUPPORT_SCORE_FACTOR,
            225,
            propertiesLocale[ItemGarageProperty.DRONE_SUPPORT_SCORE_FACTOR],
        )
        // These three percent entries read the item property of the same name with factor 1.0 and
        // a PERCENT label.
        registerGarageProperty(
            ItemGarageProperty.DRONE_ARMOR_PERCENT,
            226,
            propertiesLocale[ItemGarageProperty.DRONE_ARMOR_PERCENT],
            ItemProperty.DRONE_ARMOR_PERCENT,
            unitName = getMeasureUnitsLocale(MeasureUnit.PERCENT)
        )
        registerGarageProperty(
            ItemGarageProperty.DRONE_DAMAGE_PERCENT,
            227,
            propertiesLocale[ItemGarageProperty.DRONE_DAMAGE_PERCENT],
            ItemProperty.DRONE_DAMAGE_PERCENT,
            unitName = getMeasureUnitsLocale(MeasureUnit.PERCENT)
        )
        registerGarageProperty(
            ItemGarageProperty.DRONE_HULL_SPEED_PERCENT,
            228,
            propertiesLocale[ItemGarageProperty.DRONE_HULL_SPEED_PERCENT],
            ItemProperty.DRONE_HULL_SPEED_PERCENT,
            unitName = getMeasureUnitsLocale(MeasureUnit.PERCENT)
        )
        // Like the support score entry, these two entries store no item property and no unit
        // label, unlike the percent entries just above that are labelled with MeasureUnit.PERCENT.
        registerGarageProperty(
            ItemGarageProperty.DRONE_HULL_ACCELERATION_PERCENT,
            229,
            propertiesLocale[ItemGarageProperty.DRONE_HULL_ACCELERATION_PERCENT]
        )
        registerGarageProperty(
            ItemGarageProperty.DRONE_TURRET_ROTATION_SPEED_PERCENT,
            230,
            propertiesLocale[ItemGarageProperty.DRONE_TURRET_ROTATION_SPEED_PERCENT]
        )
        registerGarageProperty(
            ItemGarageProperty.DRONE_DEPENDENT_INVENTORY_COOLDOWN,
            231,
            propertiesLocale[ItemGarageProperty.DRONE_DEPENDENT_INVENTORY_COOLDOWN],
            ItemProperty.DRONE_DEPENDENT_INVENTORY_COOLDOWN,
            0.001,
            unitName = getMeasureUnitsLocale(MeasureUnit.PERCENT)
        )
    }

    /**
     * Entry point for single-property and property-less registrations. A null itemProperty becomes
     * an empty list instead of a one-element list holding null, a null name becomes EMPTY_NAME and
     * a null unit label becomes the empty string, so ItemPropertyParams never receives these nulls
     * from this path. It returns whatever registerProperty returns, which the callers ignore.
     */
    private fun registerGarageProperty(
        garageProperty: ItemGarageProperty,
        sortIndex: Int,
        name: String?,
        itemProperty: ItemProperty? = null,
        multiplier: Double = 1.0,
        isKernelProperty: Boolean = false,
        unitName: String? = null,
        mode: UpgradeAggregationMode? = null,
        additiveShift: Double = 0.0
    ) = registerProperty(
        garageProperty,
        sortIndex,
        name ?: EMPTY_NAME,
        itemProperty?.let { listOf(itemProperty) } ?: emptyList(),
        mode,
        multiplier,
        isKernelProperty,
        unitName ?: "",
        additiveShift
    )

    /**
     * Resistance variant: the item property is required, so the list always has exactly one
     * element. isKernelProperty, unitName and additiveShift are not forwarded and take
     * registerProperty's defaults of false, the empty string and 0.0.
     */
    private fun registerResistanceProperty(
        garageProperty: ItemGarageProperty,
        sortIndex: Int,
        name: String?,
        itemProperty: ItemProperty,
        multiplier: Double = 1.0,
        mode: UpgradeAggregationMode? = null
    ) = registerProperty(
        garageProperty,
        sortIndex,
        name ?: EMPTY_NAME,
        listOf(itemProperty),
        mode,
        multiplier
    )

    /**
     * Builds a two-element list in argument order, with the first property at index 0. unitName is
     * non-null here, so no fallback is applied to it, while a null name still becomes EMPTY_NAME;
     * additiveShift is not forwarded and stays 0.0.
     */
    private fun registerGaragePropertyWithTwoSubProperty(
        garageProperty: ItemGarageProperty,
        sortIndex: Int,
        name: String?,
        itemProperty1: ItemProperty,
        itemProperty2: ItemProperty,
        multiplier: Double = 1.0,
        mode: UpgradeAggregationMode? = null,
        isKernelProperty: Boolean = false,
        unitName: String = "",
    ) = registerProperty(
        garageProperty,
        sortIndex,
        name ?: EMPTY_NAME,
        listOf(itemProperty1, itemProperty2),
        mode,
        multiplier,
        isKernelProperty,
        unitName
    )

    /**
     * The single write path into the table: it resolves a null mode to SUM and stores one
     * ItemPropertyParams under the key. HashMap.put returns the previous value for the key, or
     * null, which makes the helpers' inferred return type ItemPropertyParams?, and a repeated key
     * would replace the earlier entry without notice. ItemPropertyParams is built with positional
     * arguments, and multiplier and additiveShift are adjacent Doubles, so swapping them would
     * still compile while turning a factor of 0.001 into a shift.
     */
    private fun registerProperty(
        garageProperty: ItemGarageProperty,
        sortIndex: Int,
        name: String,
        itemProperties: List<ItemProperty>,
        mode: UpgradeAggregationMode? = null,
        multiplier: Double = 1.0,
        isKernelProperty: Boolean = false,
        unitName: String = "",
        additiveShift: Double = 0.0
    ) = itemPropertyParamsMap.put(
        garageProperty,
        ItemPropertyParams(
            sortIndex,
            name,
            itemProperties,
            mode ?: UpgradeAggregationModes.SUM,
            multiplier,
            additiveShift,
            isKernelProperty,
            unitName
        )
    )
}
