/*
 * Converts DamageType values to and from one int in the protocol buffer. decode reads the int and
 * picks a constant from a fixed table of codes 0 to 39, while encode writes the constant's
 * ordinal. A value survives a round trip only while the enum's declaration order matches that
 * table. The codec depends on no other codecs, so init is empty.
 */
package _codec.projects.tanks.multiplatform.battlefield.types

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import projects.tanks.multiplatform.battlefield.types.DamageType

class CodecDamageType : ICodec {

	override fun init(protocol: IProtocol) {
	}

	override fun decode(protocolBuffer: ProtocolBuffer): Any {
		val code: Int = protocolBuffer.getBuffer().readInt()
		var item: DamageType? = null
		// Each code maps to exactly one constant; for example, 26 decodes to GAUSS and 39, the
		// last code, decodes to CHAOS_BOMB_BONUS.
		when (code) {
			0 -> item = DamageType.SCORPIO
			1 -> item = DamageType.SCORPIO_ROCKET
			2 -> item = DamageType.SMOKY
			3 -> item = DamageType.FIREBIRD
			4 -> item = DamageType.FIREBIRD_OVERHEAT
			5 -> item = DamageType.TWINS
			6 -> item = DamageType.RAILGUN
			7 -> item = DamageType.ISIS
			8 -> item = DamageType.MINE
			9 -> item = DamageType.THUNDER
			10 -> item = DamageType.RICOCHET
			11 -> item = DamageType.RICOCHET_BOUNCED
			12 -> item = DamageType.FREEZE
			13 -> item = DamageType.SHAFT
			14 -> item = DamageType.SHAFT_AIMING
			15 -> item = DamageType.MACHINE_GUN
			16 -> item = DamageType.SHOTGUN
			17 -> item = DamageType.SHOTGUN_LAST_SHOT
			18 -> item = DamageType.ROCKET
			19 -> item = DamageType.SALVO_ROCKET
			20 -> item = DamageType.ARTILLERY
			21 -> item = DamageType.SNOWBALL
			22 -> item = DamageType.TOMATO
			23 -> item = DamageType.TERMINATOR
			24 -> item = DamageType.BONK
			25 -> item = DamageType.BOMB
			26 -> item = DamageType.GAUSS
			27 -> item = DamageType.GAUSS_AIMING
			28 -> item = DamageType.TESLA
			29 -> item = DamageType.TESLA_GLOBE_LIGHTNING
			30 -> item = DamageType.CHAOS_WASP_BOMB
			31 -> item = DamageType.CHAOS_HOPPER
			32 -> item = DamageType.CHAOS_CRUSADER_PROJECTILE_EXPLOSION
			33 -> item = DamageType.CHAOS_HUNTER
			34 -> item = DamageType.CHAOS_ARES_PROJECTILE_HIT
			35 -> item = DamageType.CHAOS_ARES_PROJECTILE_EXPLOSION
			36 -> item = DamageType.CHAOS_MAMMOTH
			37 -> item = DamageType.CHAOS_METEOR_STORM
			38 -> item = DamageType.CHAOS_DEMOMAN_EXPLOSION
			39 -> item = DamageType.CHAOS_BOMB_BONUS
			else -> throw Exception("Enum item not found for code $code")
		}
		// Any other code, such as 40 or a negative number, has already thrown, so item is set
		// whenever this line is reached.
		return item
	}

	override fun encode(protocolBuffer: ProtocolBuffer, value: Any?) {
		// Null is rejected with an exception instead of being encoded.
		if (value == null) {
			throw Exception("Object is null. Use @ProtocolOptional annotation.")
		} else {
			protocolBuffer.getBuffer().writeInt((value as DamageType).ordinal)
		}
	}

}
