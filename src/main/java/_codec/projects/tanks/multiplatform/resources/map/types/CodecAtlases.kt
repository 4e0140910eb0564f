/*
 * Wraps one list of Atlas objects. Both directions delegate all the work to a list codec built in
 * init, whose elements use the protocol's codec for Atlas. init must therefore run first.
 */
package _codec.projects.tanks.multiplatform.resources.map.types

class CodecAtlases : alternativa.protocol.ICodec
{

	lateinit var codec_atlasList : alternativa.protocol.ICodec

	override fun init(protocol : alternativa.protocol.IProtocol) {
		codec_atlasList = protocol.getCodec(alternativa.protocol.info.ListCodecInfo(alternativa.protocol.info.TypeCodecInfo(projects.tanks.multiplatform.resources.map.types.Atlas::class, false), false))
	}

	override fun decode(protocolBuffer : alternativa.protocol.ProtocolBuffer) : kotlin.Any {
		val atlases : projects.tanks.multiplatform.resources.map.types.Atlases = projects.tanks.multiplatform.resources.map.types.Atlases()
		// The unchecked generic cast keeps the decoded list as is, and element types are not
		// verified here.
		atlases.atlasList = codec_atlasList.decode(protocolBuffer) as List<projects.tanks.multiplatform.resources.map.types.Atlas>
		return atlases
	}

	override fun encode(protocolBuffer : alternativa.protocol.ProtocolBuffer, obj : kotlin.Any?) {
		// Rejects null before the cast, so the caller gets this message instead of a cast error.
		if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
		val atlases : projects.tanks.multiplatform.resources.map.types.Atlases = obj as projects.tanks.multiplatform.resources.map.types.Atlases
		codec_atlasList.encode(protocolBuffer, atlases.atlasList)
	}
}
