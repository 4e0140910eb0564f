/*
 * Serializes a GoodsInfoData as a color int, a count int, an id long, a name string and an
 * optional preview image, in that order. The primitive fields go straight to the underlying
 * buffer, while name and preview pass through codecs fetched in init. Decode and encode must keep
 * this same field order.
 */
package _codec.projects.tanks.multiplatform.panel.model.donationalert.types

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import alternativa.resources.types.ImageResource
import projects.tanks.multiplatform.panel.model.donationalert.types.GoodsInfoData

public class CodecGoodsInfoData: ICodec {
	
	lateinit var codec_name: ICodec
	lateinit var codec_preview: ICodec

	
	override fun init(protocol: IProtocol) {

		codec_name = protocol.getCodec(TypeCodecInfo(String::class, false))
		// Only preview is requested with the true flag, which matches its nullable ImageResource?
		// cast in decode. The name must be non-null.
		codec_preview = protocol.getCodec(TypeCodecInfo(ImageResource::class, true))
	}

	override fun decode(protocolBuffer: ProtocolBuffer): Any {

		var data = GoodsInfoData()
		data.color = protocolBuffer.buffer.readInt()
		data.count = protocolBuffer.buffer.readInt()
		data.id = protocolBuffer.buffer.readLong()
		data.name = codec_name.decode(protocolBuffer) as String
		data.preview = codec_preview.decode(protocolBuffer) as ImageResource?
		return data
	}

	override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {

		if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
		var data = obj as GoodsInfoData
		protocolBuffer.buffer.writeInt(data.color)
		protocolBuffer.buffer.writeInt(data.count)
		protocolBuffer.buffer.writeLong(data.id)
		codec_name.encode(protocolBuffer, data.name)
		codec_preview.encode(protocolBuffer, data.preview)
	}

}
