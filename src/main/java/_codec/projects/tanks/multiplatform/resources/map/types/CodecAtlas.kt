/*
 * Serializes an Atlas as a fixed run of fields: height, name, padding, rects, width. The Int
 * fields go straight to the buffer, while name and the rects list go through sub-codecs that init
 * fetches. Decode and encode must keep this exact order, because nothing in the stream marks where
 * one field ends. init must be called before either method.
 */
package _codec.projects.tanks.multiplatform.resources.map.types

class CodecAtlas : alternativa.protocol.ICodec
{

	lateinit var codec_name : alternativa.protocol.ICodec

	lateinit var codec_rects : alternativa.protocol.ICodec

	override fun init(protocol : alternativa.protocol.IProtocol) {
		codec_name = protocol.getCodec(alternativa.protocol.info.TypeCodecInfo(String::class, false))
		// Requests a list codec whose elements use the protocol's AtlasRect codec, so each
		// rectangle is handled by that element codec.
		codec_rects = protocol.getCodec(alternativa.protocol.info.ListCodecInfo(alternativa.protocol.info.TypeCodecInfo(projects.tanks.multiplatform.resources.map.types.AtlasRect::class, false), false))
	}

	override fun decode(protocolBuffer : alternativa.protocol.ProtocolBuffer) : kotlin.Any {
		val atlas : projects.tanks.multiplatform.resources.map.types.Atlas = projects.tanks.multiplatform.resources.map.types.Atlas()
		atlas.height = protocolBuffer.buffer.readInt()
		atlas.name = codec_name.decode(protocolBuffer) as String
		atlas.padding = protocolBuffer.buffer.readInt()
		// The generic cast is unchecked because of type erasure, so wrong element types surface
		// only when the list is read later.
		atlas.rects = codec_rects.decode(protocolBuffer) as List<projects.tanks.multiplatform.resources.map.types.AtlasRect>
		atlas.width = protocolBuffer.buffer.readInt()
		return atlas
	}

	override fun encode(protocolBuffer : alternativa.protocol.ProtocolBuffer, obj : kotlin.Any?) {
		if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
		val atlas : projects.tanks.multiplatform.resources.map.types.Atlas = obj as projects.tanks.multiplatform.resources.map.types.Atlas
		// Writes in the same order decode reads: height first, width last, and the name and list
		// in between.
		protocolBuffer.buffer.writeInt(atlas.height)
		codec_name.encode(protocolBuffer, atlas.name)
		protocolBuffer.buffer.writeInt(atlas.padding)
		codec_rects.encode(protocolBuffer, atlas.rects)
		protocolBuffer.buffer.writeInt(atlas.width)
	}
}
