/*
 * Supplies Android string resources as the display text for garage item properties and their
 * measurement units, by overriding two members of ItemPropertyParamsServiceImpl. propertiesLocale
 * pairs each listed ItemGarageProperty with a localized label, and getMeasureUnitsLocale turns a
 * MeasureUnit into its unit label. Both fetch their text through localeService using R.string
 * resource IDs from the lobby module's R class. Nothing is cached or stored here, so every read of
 * either member asks localeService again and reflects whatever text it returns at that moment.
 */
package tanks.client.lobby.redux.garage.item.upgradable.itempropertyparams

import projects.tanks.multiplatform.commons.types.ItemGarageProperty
import tanks.client.html5.lobby.redux.R

/**
 * temperatureAutoDecrement is handed straight to the superclass constructor and never read here,
 * so whatever it controls is decided by the base class. This subclass declares no fields or init
 * block of its own and overrides only the two locale members below, so every other behaviour is
 * inherited unchanged.
 */
class ItemPropertyParamsServiceAndroid(temperatureAutoDecrement: Double) : ItemPropertyParamsServiceImpl(temperatureAutoDecrement) {
    /**
     * As a getter rather than a stored val, each read builds a fresh map and calls getText once
     * per pair, so the labels follow the current locale but the cost is paid on every access. Any
     * ItemGarageProperty not listed has no entry, and map.get returns null for it. Several keys
     * share one resource: DAMAGE, ISIS_DAMAGE and DAMAGE_PER_SECOND all read
     * GARAGE_DAMAGE_PROPERTY, and the repair, inventory and cooldown drone radii all read
     * DRONE_ACTION_RADIUS, so a label cannot be traced back to a single property. mapOf keeps the
     * listed order when the map is iterated.
     */
    override val propertiesLocale get() = mapOf(
        ItemGarageProperty.HULL_ARMOR to localeService.getText(R.string.GARAGE_PROTECTION_PROPERTY),
        ItemGarageProperty.HULL_ARMOR to localeService.getText(R.string.GARAGE_PROTECTION_PROPERTY),
        ItemGarageProperty.HULL_SPEED to localeService.getText(R.string.GARAGE_MAX_SPEED_PROPERTY),
        ItemGarageProperty.HULL_TURN_SPEED to localeService.getText(R.string.GARAGE_TURN_PROPERTY),
        ItemGarageProperty.HULL_MASS to localeService.getText(R.string.GARAGE_WEIGHT_PROPERTY),
        ItemGarageProperty.HULL_POWER to localeService.getText(R.string.GARAGE_POWER_PROPERTY),
        ItemGarageProperty.DAMAGE to localeService.getText(R.string.GARAGE_DAMAGE_PROPERTY),
        ItemGarageProperty.ISIS_HEALING_PER_SECOND to localeService.getText(R.string.GARAGE_HEAL_PROPERTY),
        ItemGarageProperty.ISIS_DAMAGE to localeService.getText(R.string.GARAGE_DAMAGE_PROPERTY),
        ItemGarageProperty.DAMAGE_PER_SECOND to localeService.getText(R.string.GARAGE_DAMAGE_PROPERTY),
        ItemGarageProperty.WEAPON_COOLDOWN_TIME to localeService.getText(R.string.GARAGE_RELOAD_PROPERTY),
        ItemGarageProperty.WEAPON_CHARGE_RATE to localeService.getText(R.string.GARAGE_RELOAD_PROPERTY),
        ItemGarageProperty.AIMING_MODE_DAMAGE to localeService.getText(R.string.GARAGE_SNIPING_DAMAGE_PROPERTY),
        ItemGarageProperty.GAUSS_AIMING_MODE_DAMAGE to localeService.getText(R.string.GARAGE_GAUSS_AIMING_DAMAGE_PROPERTY),
        ItemGarageProperty.SHAFT_AIMED_SHOT_IMPACT to localeService.getText(R.string.GARAGE_SNIPING_IMPACT_PROPERTY),
        ItemGarageProperty.SHAFT_ARCADE_DAMAGE to localeService.getText(R.string.GARAGE_ARCADE_DAMAGE_PROPERTY),
        ItemGarageProperty.TURRET_TURN_SPEED to localeService.getText(R.string.GARAGE_ROTATION_PROPERTY),
        ItemGarageProperty.SHOT_RANGE to localeService.getText(R.string.GARAGE_RANGE_PROPERTY),
        ItemGarageProperty.WEAPON_MIN_DAMAGE_PERCENT to localeService.getText(R.string.GARAGE_DISTANT_DAMAGE_PROPERTY),
        ItemGarageProperty.SMOKY_RESISTANCE to localeService.getText(R.string.GARAGE_SMOKY_PROTECTION_PROPERTY),
        ItemGarageProperty.SCORPIO_RESISTANCE to localeService.getText(R.string.GARAGE_SCORPIO_PROTECTION_PROPERTY),
        ItemGarageProperty.FIREBIRD_RESISTANCE to localeService.getText(R.string.GARAGE_FIREBIRD_PROTECTION_PROPERTY),
        ItemGarageProperty.TWINS_RESISTANCE to localeService.getText(R.string.GARAGE_TWINS_PROTECTION_PROPERTY),
        ItemGarageProperty.RAILGUN_RESISTANCE to localeService.getText(R.string.GARAGE_RAILGUN_PROTECTION_PROPERTY),
        ItemGarageProperty.ISIS_RESISTANCE to localeService.getText(R.string.GARAGE_ISIDA_PROTECTION_PROPERTY),
        ItemGarageProperty.THUNDER_RESISTANCE to localeService.getText(R.string.GARAGE_THUNDER_PROTECTION_PROPERTY),
        ItemGarageProperty.FREEZE_RESISTANCE to localeService.getText(R.string.GARAGE_FREEZE_PROTECTION_PROPERTY),
        ItemGarageProperty.RICOCHET_RESISTANCE to localeService.getText(R.string.GARAGE_RICOCHET_PROTECTION_PROPERTY),
        ItemGarageProperty.SHAFT_RESISTANCE to localeService.getText(R.string.GARAGE_SHAFT_PROTECTION_PROPERTY),
        ItemGarageProperty.MINE_RESISTANCE to localeService.getText(R.string.GARAGE_MINE_PROTECTION_PROPERTY),
        ItemGarageProperty.SHOTGUN_RESISTANCE to localeService.getText(R.string.GARAGE_SHOTGUN_PROTECTION_PROPERTY),
        ItemGarageProperty.GAUSS_RESISTANCE to localeService.getText(R.string.GARAGE_GAUSS_PROTECTION_PROPERTY),
        ItemGarageProperty.MACHINE_GUN_RESISTANCE to localeService.getText(R.string.GARAGE_MACHINE_GUN_PROTECTION_PROPERTY),
        ItemGarageProperty.ROCKET_LAUNCHER_RESISTANCE to localeService.getText(R.string.GARAGE_ROCKET_LAUNCHER_PROTECTION_PROPERTY),
        ItemGarageProperty.ALL_RESISTANCE to localeService.getText(R.string.GARAGE_ALL_PROTECTION_PROPERTY),
        ItemGarageProperty.ARTILLERY_RESISTANCE to localeService.getText(R.string.GARAGE_ARTILLERY_PROTECTION_PROPERTY),
        ItemGarageProperty.WEAPON_IMPACT_FORCE to localeService.getText(R.string.GARAGE_IMPACT_PROPERTY),
        ItemGarageProperty.SHOTGUN_IMPACT_FORCE to localeService.getText(R.string.GARAGE_IMPACT_PROPERTY),
        ItemGarageProperty.WEAPON_WEAKENING_COEFF to localeService.getText(R.string.GARAGE_PENETRATING_PROPERTY),
        ItemGarageProperty.CRITICAL_HIT_CHANCE to localeService.getText(R.string.GARAGE_CRITICAL_CHANCE_PROPERTY),
        ItemGarageProperty.CRITICAL_HIT_DAMAGE to localeService.getText(R.string.GARAGE_CRITICAL_DAMAGE_PROPERTY),
        ItemGarageProperty.CRITICAL_RESISTANCE to localeService.getText(R.string.GARAGE_CRITICAL_RESISTANCE_PROPERTY),
        ItemGarageProperty.TESLA_RESISTANCE to localeService.getText(R.string.GARAGE_TESLA_PROTECTION_PROPERTY),
        ItemGarageProperty.CRITICAL_HEALING_CHANCE to localeService.getText(R.string.GARAGE_CRITICAL_HEALING_CHANCE_PROPERTY),
        ItemGarageProperty.CRITICAL_HEALING_HITS to localeService.getText(R.string.GARAGE_CRITICAL_HEALING_HITS_PROPERTY),
        ItemGarageProperty.FIRE_DAMAGE to localeService.getText(R.string.GARAGE_BURN_PROPERTY),
        ItemGarageProperty.SHELL_SPEED to localeService.getText(R.string.GARAGE_BULLET_SPEED_PROPERTY),
        ItemGarageProperty.DEPENDENCY_DOUBLE_ARMOR_SEC to localeService.getText(R.string.DEPENDENCY_DOUBLE_ARMOR_SEC),
        ItemGarageProperty.DEPENDENCY_DOUBLE_DAMAGE_SEC to localeService.getText(R.string.DEPENDENCY_DOUBLE_DAMAGE_SEC),
        ItemGarageProperty.DEPENDENCY_FIRST_AID_SEC to localeService.getText(R.string.DEPENDENCY_FIRST_AID_SEC),
        ItemGarageProperty.DEPENDENCY_MINE_SEC to localeService.getText(R.string.DEPENDENCY_MINE_SEC),
        ItemGarageProperty.DEPENDENCY_NITRO_SEC to localeService.getText(R.string.DEPENDENCY_NITRO_SEC),
        ItemGarageProperty.DEPENDENCY_DROPPABLE_GOLD_SEC to localeService.getText(R.string.DEPENDENCY_DROPPABLE_GOLD_SEC),
        ItemGarageProperty.DURATION_DOUBLE_ARMOR_SEC to localeService.getText(R.string.DURATION_DOUBLE_ARMOR_SEC),
        ItemGarageProperty.DURATION_DOUBLE_DAMAGE_SEC to localeService.getText(R.string.DURATION_DOUBLE_DAMAGE_SEC),
        ItemGarageProperty.DURATION_FIRST_AID_SEC to localeService.getText(R.string.DURATION_FIRST_AID_SEC),
        ItemGarageProperty.DURATION_NITRO_SEC to localeService.getText(R.string.DURATION_NITRO_SEC),
        ItemGarageProperty.COOLDOWN_DOUBLE_ARMOR_SEC to localeService.getText(R.string.COOLDOWN_DOUBLE_ARMOR_SEC),
        ItemGarageProperty.COOLDOWN_DOUBLE_DAMAGE_SEC to localeService.getText(R.string.COOLDOWN_DOUBLE_DAMAGE_SEC),
        ItemGarageProperty.COOLDOWN_FIRST_AID_SEC to localeService.getText(R.string.COOLDOWN_FIRST_AID_SEC),
        ItemGarageProperty.COOLDOWN_MINE_SEC to localeService.getText(R.string.COOLDOWN_MINE_SEC),
        ItemGarageProperty.COOLDOWN_NITRO_SEC to localeService.getText(R.string.COOLDOWN_NITRO_SEC),
        ItemGarageProperty.COOLDOWN_DROPPABLE_GOLD_SEC to localeService.getText(R.string.COOLDOWN_DROPPABLE_GOLD_SEC),
        ItemGarageProperty.COOLDOWN_NUCLEAR_RECHARGE to localeService.getText(R.string.COOLDOWN_NUCLEAR_RECHARGE),
        ItemGarageProperty.ATTACK_EFFECT to localeService.getText(R.string.ATTACK_EFFECT),
        ItemGarageProperty.PROTECTION_EFFECT to localeService.getText(R.string.PROTECTION_EFFECT),
        ItemGarageProperty.FIRST_AID_EFFECT to localeService.getText(R.string.FIRST_AID_EFFECT),
        ItemGarageProperty.FIRST_AID_EFFECT_INSTANT to localeService.getText(R.string.FIRST_AID_EFFECT_INSTANT),
        ItemGarageProperty.SPEED_EFFECT to localeService.getText(R.string.SPEED_EFFECT),
        ItemGarageProperty.DISCHARGE_SPEED to localeService.getText(R.string.DISCHARGE_SPEED),
        ItemGarageProperty.FREEZE_PER_TICK to localeService.getText(R.string.FREEZE_PER_TICK),
        ItemGarageProperty.CONE_ANGLE to localeService.getText(R.string.CONE_ANGLE),
        ItemGarageProperty.VERTICAL_ANGLES to localeService.getText(R.string.VERTICAL_ANGLES),

        ItemGarageProperty.DRONE_MINES_PLACEMENT_RADIUS to localeService.getText(R.string.DRONE_MINES_PLACEMENT_RADIUS),
        ItemGarageProperty.DRONE_REPAIR_RADIUS to localeService.getText(R.string.DRONE_ACTION_RADIUS),
        ItemGarageProperty.DRONE_RELOAD to localeService.getText(R.string.DRONE_RELOAD),
        ItemGarageProperty.DRONE_REPAIR_HEALTH to localeService.getText(R.string.DRONE_HP_BONUS),
        ItemGarageProperty.DRONE_INVENTORY to localeService.getText(R.string.DRONE_INVENTORY),
        ItemGarageProperty.DRONE_INVENTORY_ADD to localeService.getText(R.string.DRONE_INVENTORY_ADD),
        ItemGarageProperty.DRONE_BONUS_ADD to localeService.getText(R.string.DRONE_BONUS_ADD),
        ItemGarageProperty.DRONE_OVERDRIVE_BOOST to localeService.getText(R.string.DRONE_OVERDRIVE_BOOST),
        ItemGarageProperty.DRONE_DEFEND to localeService.getText(R.string.DRONE_DEFEND),
        ItemGarageProperty.DRONE_MINE to localeService.getText(R.string.DRONE_MINE),
        ItemGarageProperty.DRONE_INVENTORY_COOLDOWN_BOOST to localeService.getText(R.string.DRONE_INVENTORY_COOLDOWN_BOOST),
        ItemGarageProperty.DRONE_INVENTORY_COOLDOWN_SUBTRACTION to localeService.getText(R.string.DRONE_INVENTORY_COOLDOWN_SUBTRACTION),
        ItemGarageProperty.DRONE_INVENTORY_COOLDOWN_SUBTRACTION_ON_KILL to localeService.getText(R.string.DRONE_INVENTORY_COOLDOWN_SUBTRACTION_ON_KILL),
        ItemGarageProperty.DRONE_ARMOR_PERCENT to localeService.getText(R.string.DRONE_ARMOR_PERCENT),
        ItemGarageProperty.DRONE_DAMAGE_PERCENT to localeService.getText(R.string.DRONE_DAMAGE_PERCENT),
        ItemGarageProperty.DRONE_HULL_SPEED_PERCENT to localeService.getText(R.string.DRONE_HULL_SPEED_PERCENT),
        ItemGarageProperty.DRONE_DEPENDENT_INVENTORY_COOLDOWN to localeService.getText(R.string.DRONE_DEPENDENT_INVENTORY_COOLDOWN),
        ItemGarageProperty.DRONE_POWER_BOOST to localeService.getText(R.string.DRONE_POWER_BOOST),
        ItemGarageProperty.DRONE_POWER_DURATION to localeService.getText(R.string.DRONE_POWER_DURATION),
        ItemGarageProperty.DRONE_CRITICAL_HEALTH to localeService.getText(R.string.DRONE_CRITICAL_HEALTH),
        ItemGarageProperty.DRONE_INVENTORY_RADIUS to localeService.getText(R.string.DRONE_ACTION_RADIUS),
        ItemGarageProperty.DRONE_FIRST_AID_BONUS_ADD to localeService.getText(R.string.DRONE_FIRST_AID_BONUS_ADD),
        ItemGarageProperty.DRONE_ARMOR_BOOST to localeService.getText(R.string.DRONE_ARMOR_BOOST),
        ItemGarageProperty.DRONE_ADDITIONAL_MINES to localeService.getText(R.string.DRONE_ADDITIONAL_MINES),

        ItemGarageProperty.DRONE_COOLDOWN_RADIUS to localeService.getText(R.string.DRONE_ACTION_RADIUS),
        ItemGarageProperty.DRONE_MINES_ACTIVATION_DELAY to localeService.getText(R.string.DRONE_MINES_ACTIVATION_DELAY),
        ItemGarageProperty.DRONE_CONSTANT_ARMOR_PERCENT to localeService.getText(R.string.DRONE_CONSTANT_ARMOR_PERCENT),
        ItemGarageProperty.DRONE_CONSTANT_POWER_PERCENT to localeService.getText(R.string.DRONE_CONSTANT_POWER_PERCENT)
    )

    /**
     * The when is used as an expression with no else branch, which compiles only because all four
     * MeasureUnit constants are covered. Adding a constant to MeasureUnit therefore breaks
     * compilation here until a matching branch is added, rather than failing at runtime. The
     * return type is inferred from localeService.getText, and each call performs a fresh lookup
     * with no caching.
     */
    override fun getMeasureUnitsLocale(measureunit: MeasureUnit) = when (measureunit) {
        // The branches are listed in a different order from the enum's declaration (UNITS, METERS,
        // SECONDS, PERCENT); this has no effect, because when matches by value rather than by
        // position.
        MeasureUnit.UNITS -> localeService.getText(R.string.UNITS)
        // SECONDS reads the resource named SEC, not SECONDS, so searching the string resources for
        // the constant's own name will not find its label.
        MeasureUnit.SECONDS -> localeService.getText(R.string.SEC)
        // Each branch returns the resource text exactly as stored; this method adds no number,
        // spacing or formatting around the unit.
        MeasureUnit.PERCENT -> localeService.getText(R.string.PERCENT)
        // This branch completes coverage of all four constants, which is what lets the when
        // compile without an else.
        MeasureUnit.METERS -> localeService.getText(R.string.METERS)
    }
}
