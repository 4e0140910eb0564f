/*
 * Converts an AvailableItemNotificationInfo to and from a ProtocolBuffer: first a raw long
 * baseItemId, then the category through an enum codec fetched from the protocol. encode and decode
 * use the same field order, so changing one without the other misaligns every later read.
 */
package _codec.projects.tanks.multiplatform.panel.model.garage.availableitems

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.EnumCodecInfo
import projects.tanks.multiplatform.commons.types.ItemCategoryEnum
import projects.tanks.multiplatform.panel.model.garage.availableitems.AvailableItemNotificationInfo

class CodecAvailableItemNotificationInfo : ICodec {
	/**
	 * Assigned in init; because the property is lateinit, calling encode or decode before init
	 * throws.
	 */
	lateinit var codec_category : ICodec
	
	override fun init(protocol: IProtocol) {
		this.codec_category = protocol.getCodec(EnumCodecInfo(ItemCategoryEnum::class, false))
	}
	
	override fun encode(protocolBuffer: ProtocolBuffer, value: Any?) {
		if(value == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
		val realObject = value as AvailableItemNotificationInfo
		protocolBuffer.buffer.writeLong(realObject.baseItemId)
		codec_category.encode(protocolBuffer, realObject.category)
	}
	
	override fun decode(protocolBuffer: ProtocolBuffer): Any {
		val newObject = AvailableItemNotificationInfo()
		newObject.baseItemId = protocolBuffer.buffer.readLong()
		newObject.category = codec_category.decode(protocolBuffer) as ItemCategoryEnum
		return newObject
	}
	
}
