/*
 * Serializes a Batch as materialId, name, position, propsIds. The Int materialId is written
 * directly, while the string fields and the Vector3D position go through sub-codecs that init
 * obtains from the protocol. Decode fills a new Batch in the same order encode writes it. The
 * order is the only thing that keeps the fields aligned, so both methods must change together.
 */
package _codec.projects.tanks.multiplatform.resources.map.types

class CodecBatch : alternativa.protocol.ICodec
{

	lateinit var codec_name : alternativa.protocol.ICodec

	lateinit var codec_position : alternativa.protocol.ICodec

	lateinit var codec_propsIds : alternativa.protocol.ICodec

	override fun init(protocol : alternativa.protocol.IProtocol) {
		codec_name = protocol.getCodec(alternativa.protocol.info.TypeCodecInfo(String::class, false))
		codec_position = protocol.getCodec(alternativa.protocol.info.TypeCodecInfo(projects.tanks.multiplatform.resources.map.types.Vector3D::class, false))
		// propsIds is requested as a single String codec, not a list, so all of its ids travel as
		// one string.
		codec_propsIds = protocol.getCodec(alternativa.protocol.info.TypeCodecInfo(String::class, false))
	}

	override fun decode(protocolBuffer : alternativa.protocol.ProtocolBuffer) : kotlin.Any {
		val batch : projects.tanks.multiplatform.resources.map.types.Batch = projects.tanks.multiplatform.resources.map.types.Batch()
		// materialId comes first and uses a raw Int, so it needs no codec field.
		batch.materialId = protocolBuffer.buffer.readInt()
		batch.name = codec_name.decode(protocolBuffer) as String
		// Position is delegated to whatever codec the protocol registers for Vector3D.
		batch.position = codec_position.decode(protocolBuffer) as projects.tanks.multiplatform.resources.map.types.Vector3D
		batch.propsIds = codec_propsIds.decode(protocolBuffer) as String
		return batch
	}

	override fun encode(protocolBuffer : alternativa.protocol.ProtocolBuffer, obj : kotlin.Any?) {
		if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
		val batch : projects.tanks.multiplatform.resources.map.types.Batch = obj as projects.tanks.multiplatform.resources.map.types.Batch
		// Same order as decode: the raw Int first, then the three delegated fields.
		protocolBuffer.buffer.writeInt(batch.materialId)
		codec_name.encode(protocolBuffer, batch.name)
		codec_position.encode(protocolBuffer, batch.position)
		codec_propsIds.encode(protocolBuffer, batch.propsIds)
	}
}
