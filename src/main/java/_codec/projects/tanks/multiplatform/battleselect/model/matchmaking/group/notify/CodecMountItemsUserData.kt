/*
 * Reads and writes one MountItemsUserData record on the protocol buffer. The category enum and the
 * name string go through codecs fetched in init, while id, modification and upgrade level go
 * straight to the raw buffer. Both directions use the same field order.
 */
package _codec.projects.tanks.multiplatform.battleselect.model.matchmaking.group.notify

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.EnumCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.battleselect.model.matchmaking.group.notify.MountItemsUserData
import projects.tanks.multiplatform.commons.types.ItemCategoryEnum

class CodecMountItemsUserData : ICodec {
	lateinit var codec_itemCategory:ICodec
	lateinit var codec_name:ICodec
	/**
	 * Must run before decode or encode, because both use these lateinit fields and touching them
	 * unset throws.
	 */
	override fun init(protocol:IProtocol) {
		codec_itemCategory = protocol.getCodec(EnumCodecInfo(ItemCategoryEnum::class, false))
		codec_name = protocol.getCodec(TypeCodecInfo(String::class, false))
	}
	
	override fun decode(protocolBuffer:ProtocolBuffer):Any {
		var obj = MountItemsUserData()
		// Wire order is fixed as long id, category, int modification, name, int upgrade level, and
		// encode must keep this exact sequence.
		obj.id = protocolBuffer.buffer.readLong()
		obj.itemCategory = codec_itemCategory.decode(protocolBuffer) as ItemCategoryEnum
		obj.modification = protocolBuffer.buffer.readInt()
		obj.name = codec_name.decode(protocolBuffer) as String
		obj.upgradeLevel = protocolBuffer.buffer.readInt()
		return obj
	}
	
	override fun encode(protocolBuffer:ProtocolBuffer, obj:Any?) {
		// A null record is refused with an exception, since this layout has no way to mark
		// absence.
		if (obj == null)
		{
			throw java.lang.Exception("Object is null. Use @ProtocolOptional annotation.")
		}
		var data = obj as MountItemsUserData
		protocolBuffer.buffer.writeLong(data.id)
		codec_itemCategory.encode(protocolBuffer, data.itemCategory)
		protocolBuffer.buffer.writeInt(data.modification)
		codec_name.encode(protocolBuffer, data.name)
		protocolBuffer.buffer.writeInt(data.upgradeLevel)
	}
	
}
