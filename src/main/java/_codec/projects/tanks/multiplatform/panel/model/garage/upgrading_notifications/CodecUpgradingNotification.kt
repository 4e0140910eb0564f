/*
 * Converts an UpgradingNotification to and from a ProtocolBuffer. It writes the category through
 * an enum codec from the protocol, then two raw longs: itemId, then upgradeRemainingTime. init
 * must supply the category codec before any encode or decode call.
 */
package _codec.projects.tanks.multiplatform.panel.model.garage.upgrading_notifications

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.EnumCodecInfo
import projects.tanks.multiplatform.commons.types.ItemCategoryEnum
import projects.tanks.multiplatform.panel.model.garage.upgrading_notifications.UpgradingNotification

class CodecUpgradingNotification : ICodec {
	lateinit var codec_category : ICodec
	
	override fun init(protocol: IProtocol) {
		this.codec_category = protocol.getCodec(EnumCodecInfo(ItemCategoryEnum::class, false))
	}
	
	override fun encode(protocolBuffer: ProtocolBuffer, value: Any?) {
		if(value == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
		val realObject = value as UpgradingNotification
		codec_category.encode(protocolBuffer, realObject.category)
		// Both longs share a type, so reordering only one side would not throw but would silently
		// swap itemId and upgradeRemainingTime.
		protocolBuffer.buffer.writeLong(realObject.itemId)
		protocolBuffer.buffer.writeLong(realObject.upgradeRemainingTime)
	}
	
	override fun decode(protocolBuffer: ProtocolBuffer): Any {
		val newObject = UpgradingNotification()
		newObject.category = codec_category.decode(protocolBuffer) as ItemCategoryEnum
		newObject.itemId = protocolBuffer.buffer.readLong()
		newObject.upgradeRemainingTime = protocolBuffer.buffer.readLong()
		return newObject
	}
	
}
