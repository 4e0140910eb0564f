/*
 * Converts a UserInfo to and from a ProtocolBuffer. init fetches the sub-codecs and must run
 * before decode or encode. The two methods then handle the fields in the same alphabetical order,
 * so a change to one must be mirrored in the other. deaths, killScore and kills go straight to the
 * buffer as 16-bit shorts, and score as a 32-bit int, with no codec in between.
 */
package _codec.projects.tanks.multiplatform.battleservice.model.statistics

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.EnumCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.battleservice.model.statistics.UserInfo
import projects.tanks.multiplatform.users.services.chatmoderator.ChatModeratorLevel

class CodecUserInfo : ICodec {    
	lateinit var codec_chatModeratorLevel:ICodec
	lateinit var codec_clanTag:ICodec
	lateinit var codec_hasPremium:ICodec
	lateinit var codec_rank:ICodec
	lateinit var codec_uid:ICodec
	lateinit var codec_user:ICodec
		
	override fun init(protocol:IProtocol) {
		// The moderator level goes through an enum codec, so decode returns a ChatModeratorLevel
		// constant rather than a raw number.
		codec_chatModeratorLevel = protocol.getCodec(EnumCodecInfo(ChatModeratorLevel::class, false)) 
		// clanTag is the only field built as nullable, matching its String? cast in decode.
		codec_clanTag = protocol.getCodec(TypeCodecInfo(String::class, true)) 
		codec_hasPremium = protocol.getCodec(TypeCodecInfo(Boolean::class, false)) 
		codec_rank = protocol.getCodec(TypeCodecInfo(Byte::class, false)) 
		codec_uid = protocol.getCodec(TypeCodecInfo(String::class, false)) 
		codec_user = protocol.getCodec(TypeCodecInfo(Long::class, false)) 
	}
	
	override fun decode(protocolBuffer:ProtocolBuffer):Any {
		val obj = UserInfo()
		obj.chatModeratorLevel = codec_chatModeratorLevel.decode(protocolBuffer) as ChatModeratorLevel
		obj.clanTag = codec_clanTag.decode(protocolBuffer) as String?
		obj.deaths = protocolBuffer.buffer.readShort()
		obj.hasPremium = codec_hasPremium.decode(protocolBuffer) as Boolean
		obj.killScore = protocolBuffer.buffer.readShort()
		obj.kills = protocolBuffer.buffer.readShort()
		obj.rank = codec_rank.decode(protocolBuffer) as Byte
		// score takes four raw bytes, unlike the three counters that use shorts.
		obj.score = protocolBuffer.buffer.readInt()
		obj.uid = codec_uid.decode(protocolBuffer) as String
		obj.user = codec_user.decode(protocolBuffer) as Long
		return obj
	}
	
	override fun encode(protocolBuffer:ProtocolBuffer, obj:Any?) {
		// Null is refused with an exception before any byte is written.
		if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
		obj as UserInfo
		codec_chatModeratorLevel.encode(protocolBuffer, obj.chatModeratorLevel)
		codec_clanTag.encode(protocolBuffer, obj.clanTag)
		protocolBuffer.buffer.writeShort(obj.deaths)
		codec_hasPremium.encode(protocolBuffer, obj.hasPremium)
		protocolBuffer.buffer.writeShort(obj.killScore)
		protocolBuffer.buffer.writeShort(obj.kills)
		codec_rank.encode(protocolBuffer, obj.rank)
		protocolBuffer.buffer.writeInt(obj.score)
		codec_uid.encode(protocolBuffer, obj.uid)
		codec_user.encode(protocolBuffer, obj.user)
	}
}
