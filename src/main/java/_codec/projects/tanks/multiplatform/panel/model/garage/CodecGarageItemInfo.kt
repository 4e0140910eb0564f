/*
 * Reads and writes GarageItemInfo as a fixed sequence of eleven fields, visited in alphabetical
 * property order. Eight fields go through sub-codecs that init fetches from the protocol.
 * garageItemId, modificationIndex and position are read and written directly on the underlying
 * buffer, as a long and two ints. This codec writes no field tags, so decode and encode must keep
 * exactly the same order, or every later field is read from the wrong position. init has to run
 * first so that the lateinit codecs exist.
 */
package _codec.projects.tanks.multiplatform.panel.model.garage

import alternativa.client.type.IGameObject
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.EnumCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import alternativa.resources.types.ImageResource
import projects.tanks.multiplatform.commons.types.ItemCategoryEnum
import projects.tanks.multiplatform.commons.types.ItemViewCategoryEnum
import projects.tanks.multiplatform.panel.model.garage.GarageItemInfo

class CodecGarageItemInfo : ICodec {
	lateinit var codec_category: ICodec
	lateinit var codec_item: ICodec
	lateinit var codec_itemViewCategory: ICodec
	lateinit var codec_mounted: ICodec
	lateinit var codec_name: ICodec
	lateinit var codec_premiumItem: ICodec
	lateinit var codec_preview: ICodec
	lateinit var codec_shortName: ICodec

	
	override fun init(protocol: IProtocol) {
		codec_category = protocol.getCodec(EnumCodecInfo(ItemCategoryEnum::class, false))
		codec_item = protocol.getCodec(TypeCodecInfo(IGameObject::class, false))
		codec_itemViewCategory = protocol.getCodec(EnumCodecInfo(ItemViewCategoryEnum::class, false))
		codec_mounted = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
		codec_name = protocol.getCodec(TypeCodecInfo(String::class, false))
		codec_premiumItem = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
		codec_preview = protocol.getCodec(TypeCodecInfo(ImageResource::class, false))
		codec_shortName = protocol.getCodec(TypeCodecInfo(String::class, false))
	}

	override fun decode(protocolBuffer: ProtocolBuffer): Any {
		val obj = GarageItemInfo()
		obj.category = codec_category.decode(protocolBuffer) as ItemCategoryEnum
		// The id is read as a raw long between category and item rather than through a codec, and
		// encode writes it at the same point.
		obj.garageItemId = protocolBuffer.buffer.readLong()
		obj.item = codec_item.decode(protocolBuffer) as IGameObject
		obj.itemViewCategory = codec_itemViewCategory.decode(protocolBuffer) as ItemViewCategoryEnum
		obj.modificationIndex = protocolBuffer.buffer.readInt()
		obj.mounted = codec_mounted.decode(protocolBuffer) as kotlin.Boolean
		obj.name = codec_name.decode(protocolBuffer) as kotlin.String
		// position sits between name and premiumItem as a raw int, matching the writeInt in
		// encode.
		obj.position = protocolBuffer.buffer.readInt()
		obj.premiumItem = codec_premiumItem.decode(protocolBuffer) as kotlin.Boolean
		obj.preview = codec_preview.decode(protocolBuffer) as ImageResource
		obj.shortName = codec_shortName.decode(protocolBuffer) as kotlin.String
		return obj
	}

	override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
		// A null object is rejected with an exception before any field is written, so the buffer
		// is left untouched.
		if(obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
		obj as GarageItemInfo
		codec_category.encode(protocolBuffer, obj.category)
		protocolBuffer.buffer.writeLong(obj.garageItemId)
		codec_item.encode(protocolBuffer, obj.item)
		codec_itemViewCategory.encode(protocolBuffer, obj.itemViewCategory)
		protocolBuffer.buffer.writeInt(obj.modificationIndex)
		codec_mounted.encode(protocolBuffer, obj.mounted)
		codec_name.encode(protocolBuffer, obj.name)
		protocolBuffer.buffer.writeInt(obj.position)
		codec_premiumItem.encode(protocolBuffer, obj.premiumItem)
		codec_preview.encode(protocolBuffer, obj.preview)
		codec_shortName.encode(protocolBuffer, obj.shortName)
	}
}
