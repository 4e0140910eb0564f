/*
 * Reads and writes an ArmsRaceUserProgress as a 32-bit level, then a 64-bit timestamp, then a game
 * object through a codec taken from the protocol. init must be called first so that codec_user is
 * set.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.battle.ar

import alternativa.client.type.IGameObject
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.battlefield.models.battle.ar.ArmsRaceUserProgress

class CodecArmsRaceUserProgress: ICodec {

	lateinit var codec_user:ICodec

	override fun init(protocol: IProtocol) {
		// user is requested with a false flag, and decode casts the result to a non-null
		// IGameObject.
		codec_user = protocol.getCodec(TypeCodecInfo(IGameObject::class, false))
	}

	override fun decode(protocolBuffer:ProtocolBuffer):Any {
		val res = ArmsRaceUserProgress()
		// The primitives go straight to the raw buffer with no null marker. The order int, long,
		// user must therefore match encode exactly.
		res.level = protocolBuffer.buffer.readInt()
		res.levelTimestamp = protocolBuffer.buffer.readLong()
		res.user = codec_user.decode(protocolBuffer) as IGameObject
		return res
	}

	override fun encode(protocolBuffer:ProtocolBuffer, obj:Any?) {
		if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
		val realObject = obj as ArmsRaceUserProgress
		protocolBuffer.buffer.writeInt(realObject.level)
		protocolBuffer.buffer.writeLong(realObject.levelTimestamp)
		codec_user.encode(protocolBuffer, realObject.user)
	}

}
