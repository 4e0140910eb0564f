/*
 * Reads and writes a LodLevelCC as its LodType followed by a long resourceId. The enum is handled
 * by a codec that init fetches from the protocol, so init must run before decode or encode. Both
 * methods use the same field order, so a change to one must be matched in the other.
 */
package _codec.projects.tanks.multiplatform.garage.models.item.lodlevel

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.EnumCodecInfo
import projects.tanks.multiplatform.garage.models.item.lodlevel.LodLevelCC
import projects.tanks.multiplatform.garage.models.item.lodlevel.LodType

class CodecLodLevelCC : ICodec {
	lateinit var codec_lodType: ICodec

	override fun init(protocol: IProtocol) {
		codec_lodType = protocol.getCodec(EnumCodecInfo(LodType::class, false))
	}

	override fun decode(protocolBuffer: ProtocolBuffer): Any {
		val cc = LodLevelCC()
		cc.lodType = codec_lodType.decode(protocolBuffer) as LodType
		cc.resourceId = protocolBuffer.buffer.readLong()
		return cc
	}


	override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
		// A null object is not written as an absent value; it throws instead.
		if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
		val optional = obj as LodLevelCC
		codec_lodType.encode(protocolBuffer, optional.lodType)
		protocolBuffer.buffer.writeLong(optional.resourceId)
	}
}
