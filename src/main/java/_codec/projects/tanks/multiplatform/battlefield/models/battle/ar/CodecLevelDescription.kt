/*
 * Converts a LevelDescription to and from the protocol buffer. Three primitives (hullId,
 * killsToLevelUp, weaponId) are read and written directly on the raw buffer, and the drone id, the
 * threshold and three message strings pass through codecs obtained in init, which must run first.
 * decode and encode walk the eight fields in the same alphabetical order by name, so raw values
 * and codec output sit interleaved in one stream. For example, hullId sits between the drone id
 * codec output and killsToLevelUp.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.battle.ar

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.battlefield.models.battle.ar.LevelDescription

class CodecLevelDescription: ICodec {

	lateinit var codec_droneId:ICodec
	lateinit var codec_levelEnterInfoMessage:ICodec
	lateinit var codec_levelEnterInfoMessageThreshold:ICodec
	lateinit var codec_levelEnterMessage:ICodec
	lateinit var codec_levelPrepareMessage:ICodec

	override fun init(protocol: IProtocol) {
		// Every codec here passes true, and decode casts each result to a nullable type (Long?,
		// String?, Int?). Those fields may therefore be null, unlike the raw primitives.
		codec_droneId = protocol.getCodec(TypeCodecInfo(Long::class, true))
		codec_levelEnterInfoMessage = protocol.getCodec(TypeCodecInfo(String::class, true))
		codec_levelEnterInfoMessageThreshold = protocol.getCodec(TypeCodecInfo(Int::class, true))
		codec_levelEnterMessage = protocol.getCodec(TypeCodecInfo(String::class, true))
		codec_levelPrepareMessage = protocol.getCodec(TypeCodecInfo(String::class, true))
	}

	override fun decode(protocolBuffer:ProtocolBuffer):Any {
		val res = LevelDescription()
		res.droneId = codec_droneId.decode(protocolBuffer) as Long?
		res.hullId = protocolBuffer.buffer.readLong()
		// killsToLevelUp is read as a raw 32-bit int straight after the 64-bit hullId, with no
		// length or null marker in between.
		res.killsToLevelUp = protocolBuffer.buffer.readInt()
		res.levelEnterInfoMessage = codec_levelEnterInfoMessage.decode(protocolBuffer) as String?
		res.levelEnterInfoMessageThreshold = codec_levelEnterInfoMessageThreshold.decode(protocolBuffer) as Int?
		res.levelEnterMessage = codec_levelEnterMessage.decode(protocolBuffer) as String?
		res.levelPrepareMessage = codec_levelPrepareMessage.decode(protocolBuffer) as String?
		res.weaponId = protocolBuffer.buffer.readLong()
		return res
	}

	override fun encode(protocolBuffer:ProtocolBuffer, obj:Any?) {
		if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
		val realObject = obj as LevelDescription
		codec_droneId.encode(protocolBuffer, realObject.droneId)
		// hullId, killsToLevelUp and weaponId use writeLong and writeInt directly, so they must
		// hold values and cannot be null the way the codec-encoded fields can.
		protocolBuffer.buffer.writeLong(realObject.hullId)
		protocolBuffer.buffer.writeInt(realObject.killsToLevelUp)
		codec_levelEnterInfoMessage.encode(protocolBuffer, realObject.levelEnterInfoMessage)
		codec_levelEnterInfoMessageThreshold.encode(protocolBuffer, realObject.levelEnterInfoMessageThreshold)
		codec_levelEnterMessage.encode(protocolBuffer, realObject.levelEnterMessage)
		codec_levelPrepareMessage.encode(protocolBuffer, realObject.levelPrepareMessage)
		// weaponId is written last, matching its final position in decode. A field added anywhere
		// must go in the same spot on both sides.
		protocolBuffer.buffer.writeLong(realObject.weaponId)
	}

}
