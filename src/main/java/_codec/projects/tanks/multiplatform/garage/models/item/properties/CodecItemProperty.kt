/*
 * Converts ItemProperty enum values to and from a single int in a protocol buffer. encode writes
 * the constant's ordinal. decode reads an int back and looks it up in a fixed table of codes 0
 * through 197. A value therefore survives a round trip only while the order of ItemProperty's
 * constants matches that table. Both directions throw a plain Exception on input they cannot map:
 * decode on an unknown code, encode on null. The codec keeps no state, and init has nothing to set
 * up.
 */
package _codec.projects.tanks.multiplatform.garage.models.item.properties

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import projects.tanks.multiplatform.garage.models.item.properties.ItemProperty

/**
 * Implements ICodec so decode and encode can be called for ItemProperty values. It holds no
 * fields, so one instance gives the same result for the same input on every call.
 */
class CodecItemProperty : ICodec {
 	/**
 	 * Returns Any to fit ICodec. The value is always one of the ItemProperty constants listed
 	 * below, or the call throws and returns nothing.
 	 */
 	override fun decode(protocolBuffer: ProtocolBuffer): Any {
		// Consumes exactly one int from the buffer, the same width encode writes. Whatever follows
		// in the buffer is read starting right after it.
		val codeEnumItem = protocolBuffer.buffer.readInt()
		// Maps code to constant by explicit value, not by an ordinal lookup. For example, a stored
		// 27 yields RAILGUN_RESISTANCE whatever position that constant holds in the enum
		// declaration.
		return when(codeEnumItem) {
				// Codes run from 0 with no gaps, so every int from 0 through 197 decodes. Because
				// encode writes the ordinal, the code beside each constant here has to equal that
				// constant's ordinal for encoded values to come back unchanged. Example: if
				// another constant were declared before HULL_ARMOR, encode would write 1 for
				// HULL_ARMOR, and decode would turn that 1 into HULL_SPEED.
				0 -> ItemProperty.HULL_ARMOR
				1 -> ItemProperty.HULL_SPEED
				2 -> ItemProperty.HULL_SIDE_ACCELERATION
				3 -> ItemProperty.HULL_TURN_SPEED
				4 -> ItemProperty.HULL_TURN_ACCELERATION
				5 -> ItemProperty.HULL_REVERSE_TURN_ACCELERATION
				6 -> ItemProperty.HULL_TURN_STABILIZATION_ACCELERATION
				7 -> ItemProperty.HULL_ACCELERATION
				8 -> ItemProperty.HULL_REVERSE_ACCELERATION
				9 -> ItemProperty.HULL_DECELERATION
				10 -> ItemProperty.HULL_MASS
				11 -> ItemProperty.TURRET_TURN_SPEED
				12 -> ItemProperty.TURRET_ROTATION_ACCELERATION
				13 -> ItemProperty.INITIAL_TURRET_ANGLE
				14 -> ItemProperty.IMPACT_FORCE
				15 -> ItemProperty.DAMAGE_FIXED
				16 -> ItemProperty.DAMAGE_FROM
				17 -> ItemProperty.DAMAGE_TO
				18 -> ItemProperty.DAMAGE_PER_SECOND
				19 -> ItemProperty.WEAPON_RELOAD_TIME
				20 -> ItemProperty.WEAPON_CHARGING_TIME
				21 -> ItemProperty.WEAPON_WEAKENING_COEFF
				22 -> ItemProperty.FIREBIRD_RESISTANCE
				23 -> ItemProperty.FIREBIRD_OVERHEAT_RESISTANCE
				24 -> ItemProperty.SMOKY_RESISTANCE
				25 -> ItemProperty.SCORPIO_RESISTANCE
				26 -> ItemProperty.TWINS_RESISTANCE
				27 -> ItemProperty.RAILGUN_RESISTANCE
				28 -> ItemProperty.ISIS_RESISTANCE
				29 -> ItemProperty.MINE_RESISTANCE
				30 -> ItemProperty.THUNDER_RESISTANCE
				31 -> ItemProperty.FREEZE_RESISTANCE
				32 -> ItemProperty.RICOCHET_RESISTANCE
				33 -> ItemProperty.SHAFT_RESISTANCE
				34 -> ItemProperty.MACHINE_GUN_RESISTANCE
				35 -> ItemProperty.SHOTGUN_RESISTANCE
				36 -> ItemProperty.ROCKET_LAUNCHER_RESISTANCE
				37 -> ItemProperty.ARTILLERY_RESISTANCE
				38 -> ItemProperty.TERMINATOR_RESISTANCE
				39 -> ItemProperty.GAUSS_RESISTANCE
				40 -> ItemProperty.TESLA_RESISTANCE
				41 -> ItemProperty.CRITICAL_RESISTANCE
				42 -> ItemProperty.ALL_RESISTANCE
				43 -> ItemProperty.CHAOS_RESISTANCE
				// The table mixes hull, weapon, resistance, drone and device properties in one
				// numbering. Grouping by name does not reset the count; the code is purely the
				// position in this single sequence.
				44 -> ItemProperty.SHAFT_AIMING_MODE_MIN_DAMAGE
				45 -> ItemProperty.SHAFT_AIMING_MODE_MAX_DAMAGE
				46 -> ItemProperty.SHAFT_VERTICAL_TARGETING_SPEED
				47 -> ItemProperty.SHAFT_HORIZONTAL_TARGETING_SPEED
				48 -> ItemProperty.SHAFT_AIMING_MODE_CHARGE_RATE
				49 -> ItemProperty.SHAFT_AIMED_SHOT_IMPACT
				50 -> ItemProperty.SHAFT_ROTATION_DECELERATION_COEFF
				51 -> ItemProperty.SHAFT_FAST_SHOT_ENERGY
				52 -> ItemProperty.SHAFT_MIN_AIMED_SHOT_ENERGY
				53 -> ItemProperty.SHAFT_ALLY_HEALING_MODE
				54 -> ItemProperty.THUNDER_ALLY_HEALING_MODE
				55 -> ItemProperty.WEAPON_CHARGE_RATE
				56 -> ItemProperty.WEAPON_KICKBACK
				57 -> ItemProperty.WEAPON_MIN_DAMAGE_PERCENT
				58 -> ItemProperty.WEAPON_MIN_DAMAGE_RADIUS
				59 -> ItemProperty.WEAPON_MAX_DAMAGE_RADIUS
				60 -> ItemProperty.SHOT_RANGE
				61 -> ItemProperty.MAX_CRITICAL_HIT_CHANCE
				62 -> ItemProperty.START_CRITICAL_HIT_CHANCE
				63 -> ItemProperty.AFTER_CRIT_CRITICAL_HIT_CHANCE
				64 -> ItemProperty.CRITICAL_CHANCE_DELTA
				65 -> ItemProperty.CRITICAL_HIT_CHANCE
				66 -> ItemProperty.CRITICAL_HIT_DAMAGE
				67 -> ItemProperty.MAX_CRITICAL_HEALING_CHANCE
				68 -> ItemProperty.START_CRITICAL_HEALING_CHANCE
				69 -> ItemProperty.AFTER_CRIT_CRITICAL_HEALING_CHANCE
				70 -> ItemProperty.CRITICAL_HEALING_CHANCE_DELTA
				71 -> ItemProperty.CRITICAL_HEALING_HITS
				72 -> ItemProperty.CRITICAL_HEALING_CHANCE
				73 -> ItemProperty.CRITICAL_SPLASH_DAMAGE_RADIUS
				74 -> ItemProperty.SPLASH_DAMAGE_RADIUS
				75 -> ItemProperty.RADIUS_OF_MAX_SPLASH_DAMAGE
				76 -> ItemProperty.MIN_SPLASH_DAMAGE_PERCENT
				77 -> ItemProperty.SPLASH_DAMAGE_IMPACT
				78 -> ItemProperty.RADIUS_OF_FIRST_DIMINUTION_SPLASH_DAMAGE
				79 -> ItemProperty.FIRST_DIMINUTION_SPLASH_DAMAGE_PERCENT
				80 -> ItemProperty.WEAPON_DISCHARGE_RATE
				81 -> ItemProperty.DAMAGE_PER_PERIOD
				82 -> ItemProperty.ISIS_HEALING_PER_PERIOD
				83 -> ItemProperty.ISIS_INCREASE_TARGET_TEMPERATURE_PER_TICK
				84 -> ItemProperty.ISIS_DECREASE_TARGET_TEMPERATURE_PER_TICK
				85 -> ItemProperty.ISIS_DISCHARGE_SPEED_HEALING
				86 -> ItemProperty.ISIS_DISCHARGE_SPEED_IDLE
				87 -> ItemProperty.ISIS_VAMPIRING_PERCENT
				88 -> ItemProperty.FLAME_TEMPERATURE_LIMIT
				89 -> ItemProperty.HEAT_PER_PERIOD
				90 -> ItemProperty.ENERGY_PER_SHOT
				91 -> ItemProperty.MACHINE_GUN_SELF_TEMPERATURE_INCREASE_PER_SECOND
				92 -> ItemProperty.MACHINE_GUN_SPIN_UP_TIME_SECOND
				93 -> ItemProperty.MACHINE_GUN_SPIN_DOWN_TIME_SECOND
				94 -> ItemProperty.MACHINE_GUN_WEAPON_TURN_DECELERATION_COEFF
				95 -> ItemProperty.MACHINE_GUN_TEMPERATURE_HITTING_TIME_SECOND
				96 -> ItemProperty.MACHINE_GUN_OVERHEAT_DAMAGE_COEFF
				97 -> ItemProperty.MACHINE_GUN_POWER_WHEN_TANK_TEMPERATURE_START_INCREASE
				98 -> ItemProperty.ELLIPTIC_CONE_VERTICAL_ANGLE
				99 -> ItemProperty.ELLIPTIC_CONE_HORIZONTAL_ANGLE
				100 -> ItemProperty.SHOTGUN_MAGAZINE_SIZE
				101 -> ItemProperty.SHOTGUN_PELLET_COUNT
				102 -> ItemProperty.SHOTGUN_MAX_DAMAGING_PELLET_COUNT
				103 -> ItemProperty.MAGAZINE_RELOAD_TIME
				104 -> ItemProperty.DAMAGE_PER_HIT
				105 -> ItemProperty.DISCHARGE_SPEED
				106 -> ItemProperty.CONE_ANGLE
				107 -> ItemProperty.FREEZE_PER_TICK
				108 -> ItemProperty.WEAPON_ANGLE_UP
				109 -> ItemProperty.WEAPON_ANGLE_DOWN
				110 -> ItemProperty.ROCKET_MIN_ANGULAR_SPEED
				111 -> ItemProperty.ROCKET_MAX_ANGULAR_SPEED
				112 -> ItemProperty.SALVO_AIMING_TIME
				113 -> ItemProperty.SALVO_AIMING_GRACE_PERIOD
				114 -> ItemProperty.TIME_BETWEEN_SHOTS_OF_SALVO
				115 -> ItemProperty.SALVO_RELOAD_TIME
				116 -> ItemProperty.SALVO_SIZE
				117 -> ItemProperty.SHELL_SPEED
				118 -> ItemProperty.SHELL_RADIUS
				119 -> ItemProperty.MIN_SHELL_SPEED
				120 -> ItemProperty.MAX_SHELL_SPEED
				121 -> ItemProperty.SHELL_BOOST_PHASE_DURATION
				122 -> ItemProperty.SHELL_SPEEDS_COUNT
				123 -> ItemProperty.SHELL_GRAVITY_COEF
				124 -> ItemProperty.SHELL_MAX_RICOCHET_ANGLE
				125 -> ItemProperty.MAX_RICOCHET_COUNT
				126 -> ItemProperty.SECONDARY_WEAPON_KICKBACK
				127 -> ItemProperty.SECONDARY_DAMAGE_FROM
				128 -> ItemProperty.SECONDARY_DAMAGE_TO
				129 -> ItemProperty.SECONDARY_DAMAGE_FIXED
				// Codes keep counting straight through this part of the table. Inserting an arm in
				// the middle would shift every later code and change how already encoded ints
				// decode.
				130 -> ItemProperty.HIGHLIGHTING_DISTANCE
				131 -> ItemProperty.DRONE_RELOAD
				132 -> ItemProperty.DRONE_REPAIR_HEALTH
				133 -> ItemProperty.DRONE_REPAIR_RADIUS
				134 -> ItemProperty.DRONE_INVENTORY
				135 -> ItemProperty.DRONE_INVENTORY_ADD
				136 -> ItemProperty.DRONE_BONUS_ADD
				137 -> ItemProperty.DRONE_FIRST_AID_BONUS_ADD
				138 -> ItemProperty.DRONE_OVERDRIVE_BOOST
				139 -> ItemProperty.DRONE_INVENTORY_RADIUS
				140 -> ItemProperty.DRONE_COOLDOWN_RADIUS
				141 -> ItemProperty.DRONE_DEFEND
				142 -> ItemProperty.DRONE_ARMOR_BOOST
				143 -> ItemProperty.DRONE_MINE
				144 -> ItemProperty.DRONE_ADDITIONAL_MINES
				145 -> ItemProperty.DRONE_MINES_ACTIVATION_DELAY
				146 -> ItemProperty.DRONE_INVENTORY_COOLDOWN_BOOST
				147 -> ItemProperty.DRONE_INVENTORY_COOLDOWN_SUBTRACTION_ON_KILL
				148 -> ItemProperty.DRONE_INVENTORY_COOLDOWN_SUBTRACTION
				149 -> ItemProperty.DRONE_MINES_PLACEMENT_RADIUS
				150 -> ItemProperty.DRONE_POWER_BOOST
				151 -> ItemProperty.DRONE_POWER_DURATION
				152 -> ItemProperty.DRONE_CRITICAL_HEALTH
				153 -> ItemProperty.DRONE_CONSTANT_ARMOR_PERCENT
				154 -> ItemProperty.DRONE_CONSTANT_POWER_PERCENT
				155 -> ItemProperty.DRONE_SUPPORT_SCORE_FACTOR
				156 -> ItemProperty.DRONE_ARMOR_PERCENT
				157 -> ItemProperty.DRONE_DAMAGE_PERCENT
				158 -> ItemProperty.DRONE_HULL_SPEED_PERCENT
				159 -> ItemProperty.DRONE_HULL_ACCELERATION_PERCENT
				160 -> ItemProperty.DRONE_TURRET_ROTATION_SPEED_PERCENT
				161 -> ItemProperty.DRONE_DEPENDENT_INVENTORY_COOLDOWN
				162 -> ItemProperty.DRONE_DOUBLE_DAMAGE_COOLDOWN_BOOST_PERCENT
				163 -> ItemProperty.ULTIMATE_HEAL_HP
				164 -> ItemProperty.DEVICE_TEMPERATURE_NORMALIZATION
				165 -> ItemProperty.DEVICE_BONUS_ENERGY_ON_KILL
				166 -> ItemProperty.DEVICE_BONUS_ENERGY_ON_DAMAGE
				167 -> ItemProperty.DEVICE_HEAT_PER_PELLET
				168 -> ItemProperty.DEVICE_SMOKY_TEMPERATURE_DELTA_ON_CRITICAL
				169 -> ItemProperty.DEVICE_TARGET_HEAT_DELTA_ON_SELF_OVERHEAT
				170 -> ItemProperty.ULTIMATE_CHARGE_PER_SEC
				171 -> ItemProperty.ULTIMATE_CHARGE_PER_SCORE_POINT
				172 -> ItemProperty.ULTIMATE_SCORE_COOLDOWN_SEC
				173 -> ItemProperty.ULTIMATE_ACTIVATION_DISCHARGE_PER_SEC
				174 -> ItemProperty.ULTIMATE_SPLASH_DAMAGE
				175 -> ItemProperty.AIMED_SHOT_IMPACT
				176 -> ItemProperty.AIMED_SPLASH_DAMAGE_RADIUS
				177 -> ItemProperty.AIMED_RADIUS_OF_MAX_SPLASH_DAMAGE
				178 -> ItemProperty.AIMED_MIN_SPLASH_DAMAGE_PERCENT
				179 -> ItemProperty.AIMED_SPLASH_DAMAGE_IMPACT
				180 -> ItemProperty.AIMED_RADIUS_OF_FIRST_DIMINUTION_SPLASH_DAMAGE
				181 -> ItemProperty.AIMED_FIRST_DIMINUTION_SPLASH_DAMAGE_PERCENT
				182 -> ItemProperty.TESLA_GLOBE_DAMAGE
				183 -> ItemProperty.TESLA_GLOBE_DISTANCE
				184 -> ItemProperty.TESLA_GLOBE_SPEED
				185 -> ItemProperty.TESLA_GLOBE_CHARGE_MS
				186 -> ItemProperty.TESLA_GLOBE_PREPARE_MS
				187 -> ItemProperty.TESLA_GLOBE_VERTICAL_AIMING_DISTANCE
				188 -> ItemProperty.TESLA_CASCADE_ALLY_TANK_RADIUS
				189 -> ItemProperty.TESLA_CASCADE_ENEMY_TANK_RADIUS
				190 -> ItemProperty.TESLA_CASCADE_GLOBE_RADIUS
				191 -> ItemProperty.TESLA_EACH_TARGET_DAMAGE
				192 -> ItemProperty.AURA_ALLY_RADIUS
				193 -> ItemProperty.AURA_ENEMY_RADIUS
				194 -> ItemProperty.PALADIN_HEALING_PER_PERIOD
				195 -> ItemProperty.MAX_ROCKET_RISING_AFTER_DESCENT
				196 -> ItemProperty.EMP_ENABLED
				// 197 is the last code. Any other int, including negatives and anything from 198
				// up, falls through to the else branch below. That aborts decoding with the
				// offending code in the message. Supporting a new property means adding an arm
				// with the next free code, 198, matching the new constant's ordinal.
				197 -> ItemProperty.AUTOFIRE_RECHARGE_INTERVAL_MS
			else -> throw Exception("Enum item not found for code $codeEnumItem")
		}
	}

	/**
	 * A null obj throws before anything is written, so the buffer is left exactly as it was. Only
	 * the ordinal is written; no name or other data about the constant goes into the buffer, so
	 * decoding relies entirely on the ordering rule described above.
	 */
	override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
		obj ?:
			throw Exception("Object is null. Use @ProtocolOptional annotation.")
		
		// The cast throws ClassCastException for any value that is not an ItemProperty, also
		// before writing. Example: a constant at ordinal 1 is written as the int 1, which decode
		// maps to HULL_SPEED.
		protocolBuffer.buffer.writeInt((obj as ItemProperty).ordinal)
	}

	/**
	 * Empty because this codec reads and writes a bare int and needs no other codec or setting
	 * from the protocol.
	 */
	override fun init(protocol: IProtocol) {
	}
}
