/*
 * Reads and writes a BonusesType as a single int. Encode writes the enum's ordinal, while decode
 * maps numbers through a fixed table. The two agree only while the enum's declaration order
 * matches that table.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.bonus.bonus

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import projects.tanks.multiplatform.battlefield.models.bonus.bonus.BonusesType

class CodecBonusesType : ICodec {

	override fun init(protocol: IProtocol) {
	}


	override fun decode(protocolBuffer: ProtocolBuffer): Any {
		val ordinal = protocolBuffer.buffer.readInt()
		// For example, 6 reads back as GOLD. Any code outside 0 to 6, such as 7 or -1, yields null
		// and then the exception below.
		val enumItem : BonusesType? = when (ordinal) {
			0 -> BonusesType.CRYSTAL
			1 -> BonusesType.NITRO
			2 -> BonusesType.ARMOR_UP
			3 -> BonusesType.FIRST_AID
			4 -> BonusesType.DAMAGE_UP
			5 -> BonusesType.RECHARGE
			6 -> BonusesType.GOLD
			else -> null
		}
		if (enumItem == null) {
			throw Exception("Enum item not found for code ${ordinal}")
		}
		return  enumItem
		}

	
	override fun encode(protocolBuffer: ProtocolBuffer, component: Any?) {
		if (component == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
		component as BonusesType
		val ordinal = component.ordinal
		protocolBuffer.buffer.writeInt(ordinal)
	}

	
}
