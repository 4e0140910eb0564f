/*
 * Reads and writes a ModificationCC as a long baseItemId followed by two bytes, the modification
 * count and then the index. The long goes straight to the underlying buffer, while each byte goes
 * through a Byte codec that init gets from the protocol. Decode and encode handle the three fields
 * in the same order. Init must have run first, because both codecs are lateinit.
 */
package _codec.projects.tanks.multiplatform.garage.models.item.modification

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.garage.models.item.modification.ModificationCC

class CodecModificationCC : ICodec {
	lateinit var codec_modificationCount: ICodec
	lateinit var codec_modificationIndex: ICodec

	override fun init(protocol: IProtocol) {
		// Each field keeps its own codec reference, even though both request the same non-optional
		// Byte info.
		codec_modificationCount = protocol.getCodec(TypeCodecInfo(Byte::class, false))
		codec_modificationIndex = protocol.getCodec(TypeCodecInfo(Byte::class, false))
	}

	override fun decode(protocolBuffer: ProtocolBuffer): Any {
		val cc = ModificationCC()
		cc.baseItemId = protocolBuffer.buffer.readLong()
		cc.modificationCount = codec_modificationCount.decode(protocolBuffer) as Byte
		cc.modificationIndex = codec_modificationIndex.decode(protocolBuffer) as Byte
		return cc
	}


	override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
		if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
		val optional = obj as ModificationCC
		protocolBuffer.buffer.writeLong(optional.baseItemId)
		codec_modificationCount.encode(protocolBuffer, optional.modificationCount)
		codec_modificationIndex.encode(protocolBuffer, optional.modificationIndex)
	}
}
