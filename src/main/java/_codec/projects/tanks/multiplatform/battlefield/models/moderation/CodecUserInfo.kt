/*
 * Converts a moderation UserInfo record to and from a ProtocolBuffer. init gets one sub-codec from
 * the protocol for each list, boolean and string field. decode and encode then walk the same fixed
 * field sequence: those fields go through the sub-codecs, while deaths, kills, rankIndex,
 * secondsInBattle and userId are read and written directly on the underlying buffer. init must run
 * before either method, and the two methods must keep the same field order.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.moderation

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo

import projects.tanks.multiplatform.battlefield.models.moderation.BonusRecord
import projects.tanks.multiplatform.battlefield.models.moderation.InformatorRecord
import projects.tanks.multiplatform.battlefield.models.moderation.UserInfo

class CodecUserInfo : ICodec {
	/**
	 * Each lateinit sub-codec is unset until init runs, so calling decode or encode first throws
	 * UninitializedPropertyAccessException.
	 */
	lateinit var codec_collectedBonuses:ICodec
	lateinit var codec_informators:ICodec
	lateinit var codec_online:ICodec
	lateinit var codec_suspicious:ICodec
	lateinit var codec_suspiciousByIp:ICodec
	lateinit var codec_uniqueMarker:ICodec
	lateinit var codec_userIP:ICodec
	lateinit var codec_userName:ICodec
	
	override fun init(protocol: IProtocol) {
		codec_collectedBonuses = protocol.getCodec(ListCodecInfo(TypeCodecInfo(BonusRecord::class, false), false))
		codec_informators = protocol.getCodec(ListCodecInfo(TypeCodecInfo(InformatorRecord::class, false), false))
		codec_online = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
		codec_suspicious = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
		codec_suspiciousByIp = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
		codec_uniqueMarker = protocol.getCodec(TypeCodecInfo(String::class, false))
		// Only userIP is requested with the true flag, which matches its String? cast in decode;
		// the other two strings are cast as non-null.
		codec_userIP = protocol.getCodec(TypeCodecInfo(String::class, true))
		codec_userName = protocol.getCodec(TypeCodecInfo(String::class, false))
	}
	
	/**
	 * Fields carry no tags, so each read depends on the one before it. If a field is added or
	 * moved in decode but not in encode, every later field reads the wrong bytes.
	 */
	override fun decode(protocolBuffer:ProtocolBuffer):Any {
		val res = UserInfo()
		res.collectedBonuses = codec_collectedBonuses.decode(protocolBuffer) as List<projects.tanks.multiplatform.battlefield.models.moderation.BonusRecord>
		res.deaths = protocolBuffer.buffer.readInt()
		res.informators = codec_informators.decode(protocolBuffer) as List<projects.tanks.multiplatform.battlefield.models.moderation.InformatorRecord>
		res.kills = protocolBuffer.buffer.readInt()
		res.online = codec_online.decode(protocolBuffer) as Boolean
		res.rankIndex = protocolBuffer.buffer.readInt()
		res.secondsInBattle = protocolBuffer.buffer.readInt()
		res.suspicious = codec_suspicious.decode(protocolBuffer) as Boolean
		res.suspiciousByIp = codec_suspiciousByIp.decode(protocolBuffer) as Boolean
		res.uniqueMarker = codec_uniqueMarker.decode(protocolBuffer) as String
		res.userIP = codec_userIP.decode(protocolBuffer) as String?
		res.userId = protocolBuffer.buffer.readLong()
		res.userName = codec_userName.decode(protocolBuffer) as String
		return res
	}
	
	override fun encode(protocolBuffer:ProtocolBuffer, obj:Any?) {
		// A null object throws here instead of being written as absent. Null values are only
		// passed to sub-codecs, such as the one for userIP.
		if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
		val info = obj as UserInfo
		codec_collectedBonuses.encode(protocolBuffer, info.collectedBonuses)
		protocolBuffer.buffer.writeInt(info.deaths)
		codec_informators.encode(protocolBuffer, info.informators)
		protocolBuffer.buffer.writeInt(info.kills)
		codec_online.encode(protocolBuffer, info.online)
		protocolBuffer.buffer.writeInt(info.rankIndex)
		protocolBuffer.buffer.writeInt(info.secondsInBattle)
		codec_suspicious.encode(protocolBuffer, info.suspicious)
		codec_suspiciousByIp.encode(protocolBuffer, info.suspiciousByIp)
		codec_uniqueMarker.encode(protocolBuffer, info.uniqueMarker)
		codec_userIP.encode(protocolBuffer, info.userIP)
		protocolBuffer.buffer.writeLong(info.userId)
		codec_userName.encode(protocolBuffer, info.userName)
	}
	
}
