/*
 * Encodes an Item3DCC as its single mounted flag, handing the bytes entirely to the Boolean codec
 * that init gets from the protocol.
 */
package _codec.projects.tanks.multiplatform.garage.models.item.item3d

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.garage.models.item.item3d.Item3DCC

class CodecItem3DCC : ICodec {

	/**
	 * Set only by init; calling decode or encode before init throws because this lateinit field is
	 * still unassigned.
	 */
	lateinit var codec_mounted : ICodec
	
	override fun init(protocol : IProtocol) {
		codec_mounted = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
	}

	override fun decode(protocolBuffer: ProtocolBuffer): Any {
		val cc = Item3DCC()
		cc.mounted  = codec_mounted.decode(protocolBuffer) as Boolean
		return cc
	}

	override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
		if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
		val cc = obj as Item3DCC
		codec_mounted.encode(protocolBuffer,cc.mounted)
		
	}
	
}
