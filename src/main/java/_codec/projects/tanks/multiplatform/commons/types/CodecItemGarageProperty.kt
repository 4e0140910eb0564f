/*
 * Maps ItemGarageProperty to and from one int in a ProtocolBuffer. Decode looks the read int up in
 * a fixed table of 116 codes, 0 to 115, and throws on any other code. Encode writes the constant's
 * ordinal instead of using this table. So a property keeps its identity on the wire only while the
 * table order matches the enum's declaration order, and any new constant has to be added in both
 * places at the same position. The class keeps no state, and init does nothing, so calls need no
 * set-up order.
 */
package _codec.projects.tanks.multiplatform.commons.types

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import projects.tanks.multiplatform.commons.types.ItemGarageProperty

class CodecItemGarageProperty() : ICodec {
	override fun decode(protocolBuffer: ProtocolBuffer): Any {
		// The int is read first and captured as code, so the else branch can report the exact
		// value that failed.
		return when (val code = protocolBuffer.buffer.readInt()) {
			// Codes 0 to 4 are the HULL_ group.
			0 -> ItemGarageProperty.HULL_ARMOR
			1 -> ItemGarageProperty.HULL_SPEED
			2 -> ItemGarageProperty.HULL_TURN_SPEED
			3 -> ItemGarageProperty.HULL_POWER
			4 -> ItemGarageProperty.HULL_MASS
			// Codes 5 to 23 are the _RESISTANCE entries, with ALL_RESISTANCE first at 5 and
			// CRITICAL_RESISTANCE last at 23.
			5 -> ItemGarageProperty.ALL_RESISTANCE
			6 -> ItemGarageProperty.FIREBIRD_RESISTANCE
			7 -> ItemGarageProperty.SMOKY_RESISTANCE
			8 -> ItemGarageProperty.SCORPIO_RESISTANCE
			9 -> ItemGarageProperty.TWINS_RESISTANCE
			10 -> ItemGarageProperty.RAILGUN_RESISTANCE
			11 -> ItemGarageProperty.ISIS_RESISTANCE
			12 -> ItemGarageProperty.MINE_RESISTANCE
			13 -> ItemGarageProperty.THUNDER_RESISTANCE
			14 -> ItemGarageProperty.FREEZE_RESISTANCE
			15 -> ItemGarageProperty.RICOCHET_RESISTANCE
			16 -> ItemGarageProperty.SHAFT_RESISTANCE
			17 -> ItemGarageProperty.SHOTGUN_RESISTANCE
			18 -> ItemGarageProperty.MACHINE_GUN_RESISTANCE
			19 -> ItemGarageProperty.ROCKET_LAUNCHER_RESISTANCE
			20 -> ItemGarageProperty.ARTILLERY_RESISTANCE
			21 -> ItemGarageProperty.GAUSS_RESISTANCE
			22 -> ItemGarageProperty.TESLA_RESISTANCE
			23 -> ItemGarageProperty.CRITICAL_RESISTANCE
			// Codes 24 to 53 are the damage, cooldown-time, critical, range, aiming and shell
			// entries, so a code of 32 decodes to SHOT_RANGE.
			24 -> ItemGarageProperty.DAMAGE
			25 -> ItemGarageProperty.DAMAGE_PER_SECOND
			26 -> ItemGarageProperty.WEAPON_COOLDOWN_TIME
			27 -> ItemGarageProperty.AIMING_MODE_COOLDOWN_TIME
			28 -> ItemGarageProperty.CRITICAL_HIT_CHANCE
			29 -> ItemGarageProperty.CRITICAL_HIT_DAMAGE
			30 -> ItemGarageProperty.CRITICAL_HEALING_CHANCE
			31 -> ItemGarageProperty.CRITICAL_HEALING_HITS
			32 -> ItemGarageProperty.SHOT_RANGE
			33 -> ItemGarageProperty.TURRET_TURN_SPEED
			34 -> ItemGarageProperty.AIMING_ERROR
			35 -> ItemGarageProperty.SHOT_AREA
			36 -> ItemGarageProperty.CONE_ANGLE
			37 -> ItemGarageProperty.CHARGING_TIME
			38 -> ItemGarageProperty.FIRE_DAMAGE
			39 -> ItemGarageProperty.WEAPON_WEAKENING_COEFF
			40 -> ItemGarageProperty.ISIS_DAMAGE
			41 -> ItemGarageProperty.ISIS_HEALING_PER_SECOND
			42 -> ItemGarageProperty.AIMING_MODE_DAMAGE
			43 -> ItemGarageProperty.AIMING_WEAPON_DISCHARGE_RATE
			44 -> ItemGarageProperty.SHAFT_AIMED_SHOT_IMPACT
			45 -> ItemGarageProperty.SHAFT_TARGETING_SPEED
			46 -> ItemGarageProperty.SHAFT_ARCADE_DAMAGE
			47 -> ItemGarageProperty.GAUSS_AIMING_MODE_DAMAGE
			48 -> ItemGarageProperty.WEAPON_IMPACT_FORCE
			49 -> ItemGarageProperty.WEAPON_KICKBACK
			50 -> ItemGarageProperty.SHELL_SPEED
			51 -> ItemGarageProperty.WEAPON_CHARGE_RATE
			52 -> ItemGarageProperty.WEAPON_MIN_DAMAGE_PERCENT
			53 -> ItemGarageProperty.THUNDER_MIN_SPLASH_DAMAGE_PERCENT
			// Codes 54 to 59 are the DEPENDENCY_ entries, and 60 to 66 are the COOLDOWN_ entries,
			// with COOLDOWN_NUCLEAR_RECHARGE closing that run at 66.
			54 -> ItemGarageProperty.DEPENDENCY_FIRST_AID_SEC
			55 -> ItemGarageProperty.DEPENDENCY_DOUBLE_ARMOR_SEC
			56 -> ItemGarageProperty.DEPENDENCY_DOUBLE_DAMAGE_SEC
			57 -> ItemGarageProperty.DEPENDENCY_NITRO_SEC
			58 -> ItemGarageProperty.DEPENDENCY_MINE_SEC
			59 -> ItemGarageProperty.DEPENDENCY_DROPPABLE_GOLD_SEC
			60 -> ItemGarageProperty.COOLDOWN_FIRST_AID_SEC
			61 -> ItemGarageProperty.COOLDOWN_DOUBLE_ARMOR_SEC
			62 -> ItemGarageProperty.COOLDOWN_DOUBLE_DAMAGE_SEC
			63 -> ItemGarageProperty.COOLDOWN_NITRO_SEC
			64 -> ItemGarageProperty.COOLDOWN_MINE_SEC
			65 -> ItemGarageProperty.COOLDOWN_DROPPABLE_GOLD_SEC
			66 -> ItemGarageProperty.COOLDOWN_NUCLEAR_RECHARGE
			// Codes 67 to 70 are the DURATION_ entries, and 71 to 79 are the effect and
			// miscellaneous entries that end with VERTICAL_ANGLES.
			67 -> ItemGarageProperty.DURATION_FIRST_AID_SEC
			68 -> ItemGarageProperty.DURATION_DOUBLE_ARMOR_SEC
			69 -> ItemGarageProperty.DURATION_DOUBLE_DAMAGE_SEC
			70 -> ItemGarageProperty.DURATION_NITRO_SEC
			71 -> ItemGarageProperty.ATTACK_EFFECT
			72 -> ItemGarageProperty.FIRST_AID_EFFECT_INSTANT
			73 -> ItemGarageProperty.FIRST_AID_EFFECT
			74 -> ItemGarageProperty.PROTECTION_EFFECT
			75 -> ItemGarageProperty.SPEED_EFFECT
			76 -> ItemGarageProperty.SHOTGUN_IMPACT_FORCE
			77 -> ItemGarageProperty.DISCHARGE_SPEED
			78 -> ItemGarageProperty.FREEZE_PER_TICK
			79 -> ItemGarageProperty.VERTICAL_ANGLES
			// Codes 80 to 110 are the 31 DRONE_ entries; for example, 80 + 9 = 89 gives
			// DRONE_MINE.
			80 -> ItemGarageProperty.DRONE_RELOAD
			81 -> ItemGarageProperty.DRONE_REPAIR_HEALTH
			82 -> ItemGarageProperty.DRONE_INVENTORY
			83 -> ItemGarageProperty.DRONE_INVENTORY_ADD
			84 -> ItemGarageProperty.DRONE_BONUS_ADD
			85 -> ItemGarageProperty.DRONE_FIRST_AID_BONUS_ADD
			86 -> ItemGarageProperty.DRONE_OVERDRIVE_BOOST
			87 -> ItemGarageProperty.DRONE_DEFEND
			88 -> ItemGarageProperty.DRONE_ARMOR_BOOST
			89 -> ItemGarageProperty.DRONE_MINE
			90 -> ItemGarageProperty.DRONE_ADDITIONAL_MINES
			91 -> ItemGarageProperty.DRONE_MINES_ACTIVATION_DELAY
			92 -> ItemGarageProperty.DRONE_MINES_PLACEMENT_RADIUS
			93 -> ItemGarageProperty.DRONE_INVENTORY_COOLDOWN_BOOST
			94 -> ItemGarageProperty.DRONE_INVENTORY_COOLDOWN_SUBTRACTION
			95 -> ItemGarageProperty.DRONE_INVENTORY_COOLDOWN_SUBTRACTION_ON_KILL
			96 -> ItemGarageProperty.DRONE_SUPPORT_SCORE_FACTOR
			97 -> ItemGarageProperty.DRONE_POWER_BOOST
			98 -> ItemGarageProperty.DRONE_POWER_DURATION
			99 -> ItemGarageProperty.DRONE_CRITICAL_HEALTH
			100 -> ItemGarageProperty.DRONE_REPAIR_RADIUS
			101 -> ItemGarageProperty.DRONE_INVENTORY_RADIUS
			102 -> ItemGarageProperty.DRONE_COOLDOWN_RADIUS
			103 -> ItemGarageProperty.DRONE_CONSTANT_ARMOR_PERCENT
			104 -> ItemGarageProperty.DRONE_CONSTANT_POWER_PERCENT
			105 -> ItemGarageProperty.DRONE_ARMOR_PERCENT
			106 -> ItemGarageProperty.DRONE_DAMAGE_PERCENT
			107 -> ItemGarageProperty.DRONE_HULL_SPEED_PERCENT
			108 -> ItemGarageProperty.DRONE_HULL_ACCELERATION_PERCENT
			109 -> ItemGarageProperty.DRONE_TURRET_ROTATION_SPEED_PERCENT
			110 -> ItemGarageProperty.DRONE_DEPENDENT_INVENTORY_COOLDOWN
			// Codes 111 to 115 are the ULTIMATE_ entries, and 115 is the highest code this table
			// accepts.
			111 -> ItemGarageProperty.ULTIMATE_HEAL_HP
			112 -> ItemGarageProperty.ULTIMATE_CHARGE_PER_SEC
			113 -> ItemGarageProperty.ULTIMATE_CHARGE_PER_SCORE_POINT
			114 -> ItemGarageProperty.ULTIMATE_SCORE_COOLDOWN_SEC
			115 -> ItemGarageProperty.ULTIMATE_ACTIVATION_DISCHARGE_PER_SEC
			else -> throw Exception("Enum item not found for code $code")
		}
	}

	override fun encode(protocolBuffer: ProtocolBuffer, enumItem: Any?) {
		// Null is refused before the cast, so it is reported as a missing value rather than a cast
		// failure.
		if (enumItem == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")

		// An argument of another type makes this cast throw ClassCastException, so only
		// ItemGarageProperty values reach writeInt.
		enumItem as ItemGarageProperty
		// The code that is written is the ordinal, not a lookup in the decode table, which is why
		// both sides must stay aligned.
		protocolBuffer.buffer.writeInt(enumItem.ordinal)
	}

	override fun init(protocol: IProtocol) {

	}
}
