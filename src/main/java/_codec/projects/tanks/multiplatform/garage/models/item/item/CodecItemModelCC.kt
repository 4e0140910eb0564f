/*
 * Serializes an ItemModelCC as three ints, maxRank, minRank and position, followed by a preview
 * image handled by the ImageResource codec that init obtains from the protocol. decode and encode
 * walk the fields in the same order, so init must run first and both methods must change together.
 */
package _codec.projects.tanks.multiplatform.garage.models.item.item

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import alternativa.resources.types.ImageResource
import projects.tanks.multiplatform.garage.models.item.item.ItemModelCC

class CodecItemModelCC : ICodec {

	lateinit var codec_preview : ICodec
	
	override fun init(protocol : IProtocol) {
		codec_preview = protocol.getCodec(TypeCodecInfo(ImageResource::class, false))
	}

	override fun decode(protocolBuffer: ProtocolBuffer): Any {
		val cc = ItemModelCC()
		cc.maxRank  = protocolBuffer.buffer.readInt()
		cc.minRank  = protocolBuffer.buffer.readInt()
		cc.position  = protocolBuffer.buffer.readInt()
		cc.preview  = codec_preview.decode(protocolBuffer) as ImageResource
		return cc
	}

	override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
		// This codec writes no null marker, so null input is rejected with an exception.
		if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
		val cc = obj as ItemModelCC
		protocolBuffer.buffer.writeInt(cc.maxRank)
		protocolBuffer.buffer.writeInt(cc.minRank)
		protocolBuffer.buffer.writeInt(cc.position)
		codec_preview.encode(protocolBuffer,cc.preview)
		
	}
	
}
