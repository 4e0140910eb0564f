/*
 * Converts a GarageKitCC to and from a ProtocolBuffer as a discount int, an image and a list of
 * kit items, in that order on both paths. init must run first, obtaining the ImageResource codec
 * and a list codec whose elements are KitItem values, so each entry goes through whatever codec
 * the protocol holds for KitItem.
 */
package _codec.projects.tanks.multiplatform.garage.models.item.kit

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import alternativa.resources.types.ImageResource
import projects.tanks.multiplatform.garage.models.item.kit.GarageKitCC
import projects.tanks.multiplatform.garage.models.item.kit.KitItem

class CodecGarageKitCC : ICodec {

	lateinit var codec_image : ICodec
	lateinit var codec_kitItems : ICodec
	
	override fun init(protocol : IProtocol) {
		codec_image = protocol.getCodec(TypeCodecInfo(ImageResource::class, false))
		codec_kitItems = protocol.getCodec(ListCodecInfo(TypeCodecInfo(KitItem::class, false),  false))
	}

	override fun decode(protocolBuffer: ProtocolBuffer): Any {
		val cc = GarageKitCC()
		cc.discountInPercent  = protocolBuffer.buffer.readInt()
		cc.image  = codec_image.decode(protocolBuffer) as ImageResource
		// The cast to List<KitItem> does not check element types at runtime.
		cc.kitItems  = codec_kitItems.decode(protocolBuffer) as List<KitItem>
		return cc
	}

	override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
		if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
		val cc = obj as GarageKitCC
		protocolBuffer.buffer.writeInt(cc.discountInPercent)
		codec_image.encode(protocolBuffer,cc.image)
		codec_kitItems.encode(protocolBuffer,cc.kitItems)
		
	}
	
}
