/*
 * Encodes a user status as moderator level, ip, rank index, uid and user id. The level, ip and uid
 * go through codecs fetched in init, while the rank index and user id are written directly as an
 * int and a long. init must run first so that the lateinit codecs are set, and decode must read
 * the fields in exactly the order that encode writes them.
 */
package _codec.projects.tanks.multiplatform.chat.types

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.EnumCodecInfo
import alternativa.protocol.info.TypeCodecInfo

import projects.tanks.multiplatform.chat.types.UserStatus
import projects.tanks.multiplatform.users.services.chatmoderator.ChatModeratorLevel

class CodecUserStatus:ICodec {

	lateinit var codec_chatModeratorLevel:ICodec
	lateinit var codec_ip:ICodec
	lateinit var codec_uid:ICodec


	override fun init(protocol: IProtocol) {
		codec_chatModeratorLevel = protocol.getCodec(EnumCodecInfo(ChatModeratorLevel::class,false))
		codec_ip = protocol.getCodec(TypeCodecInfo(String::class,false))
		codec_uid = protocol.getCodec(TypeCodecInfo(String::class,false))
	}

	override fun decode(protocolBuffer: ProtocolBuffer): Any = UserStatus().apply{
		chatModeratorLevel = codec_chatModeratorLevel.decode(protocolBuffer) as ChatModeratorLevel
		ip = codec_ip.decode(protocolBuffer) as String
		// rankIndex sits between ip and uid as a raw int, so moving it to either side shifts the
		// uid and userId reads.
		rankIndex = protocolBuffer.buffer.readInt()
		uid = codec_uid.decode(protocolBuffer) as String
		userId = protocolBuffer.buffer.readLong()
	}

	override fun encode(protocolBuffer: ProtocolBuffer, obj:Any?) {
		if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")

		val r = obj as UserStatus
		codec_chatModeratorLevel.encode(protocolBuffer,r.chatModeratorLevel)
		codec_ip.encode(protocolBuffer,r.ip)
		protocolBuffer.buffer.writeInt(r.rankIndex)
		codec_uid.encode(protocolBuffer,r.uid)
		protocolBuffer.buffer.writeLong(r.userId)
	}
}
