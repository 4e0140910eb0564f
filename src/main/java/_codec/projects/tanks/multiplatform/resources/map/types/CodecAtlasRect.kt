/*
 * Serializes an AtlasRect as height, libraryName, name, width, x, y. Each Int is written straight
 * to the buffer, and both strings go through String sub-codecs set up in init. Decode rebuilds the
 * object by reading fields in exactly the order encode writes them. Swapping any two steps on one
 * side would shift every later value.
 */
package _codec.projects.tanks.multiplatform.resources.map.types

class CodecAtlasRect : alternativa.protocol.ICodec
{

	lateinit var codec_libraryName : alternativa.protocol.ICodec

	lateinit var codec_name : alternativa.protocol.ICodec

	override fun init(protocol : alternativa.protocol.IProtocol) {
		// Two separate String codec lookups are kept, one per field, though both request the same
		// type info.
		codec_libraryName = protocol.getCodec(alternativa.protocol.info.TypeCodecInfo(String::class, false))
		codec_name = protocol.getCodec(alternativa.protocol.info.TypeCodecInfo(String::class, false))
	}

	override fun decode(protocolBuffer : alternativa.protocol.ProtocolBuffer) : kotlin.Any {
		val rect : projects.tanks.multiplatform.resources.map.types.AtlasRect = projects.tanks.multiplatform.resources.map.types.AtlasRect()
		// Height is read before the strings and width after them, so the two size fields are not
		// next to each other on the wire.
		rect.height = protocolBuffer.buffer.readInt()
		rect.libraryName = codec_libraryName.decode(protocolBuffer) as String
		rect.name = codec_name.decode(protocolBuffer) as String
		rect.width = protocolBuffer.buffer.readInt()
		rect.x = protocolBuffer.buffer.readInt()
		rect.y = protocolBuffer.buffer.readInt()
		return rect
	}

	override fun encode(protocolBuffer : alternativa.protocol.ProtocolBuffer, obj : kotlin.Any?) {
		if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
		val rect : projects.tanks.multiplatform.resources.map.types.AtlasRect = obj as projects.tanks.multiplatform.resources.map.types.AtlasRect
		// Mirrors decode step for step.
		protocolBuffer.buffer.writeInt(rect.height)
		codec_libraryName.encode(protocolBuffer, rect.libraryName)
		codec_name.encode(protocolBuffer, rect.name)
		protocolBuffer.buffer.writeInt(rect.width)
		protocolBuffer.buffer.writeInt(rect.x)
		protocolBuffer.buffer.writeInt(rect.y)
	}
}
