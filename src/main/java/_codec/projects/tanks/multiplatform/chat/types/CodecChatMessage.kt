/*
 * Serializes a chat message field by field: address mode, battle links, channel, links, message
 * type, sender, recipient and text, then an elapsed-seconds int written straight to the buffer.
 * init resolves a codec for each field, including list codecs that wrap the battle link and string
 * codecs, and it must run before any decode or encode. decode and encode walk the fields in the
 * same order, and that shared order is what keeps the stream aligned.
 */
package _codec.projects.tanks.multiplatform.chat.types

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.EnumCodecInfo
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo

import projects.tanks.multiplatform.chat.models.chat.chat.ChatAddressMode
import projects.tanks.multiplatform.chat.types.BattleChatLink
import projects.tanks.multiplatform.chat.types.ChatMessage
import projects.tanks.multiplatform.chat.types.MessageType
import projects.tanks.multiplatform.chat.types.UserStatus

class CodecChatMessage:ICodec {

	lateinit var codec_addressMode:ICodec
	lateinit var codec_battleLinks:ICodec
	lateinit var codec_channel:ICodec
	lateinit var codec_links:ICodec
	lateinit var codec_messageType:ICodec
	lateinit var codec_sourceUser:ICodec
	lateinit var codec_targetUser:ICodec
	lateinit var codec_text:ICodec


	override fun init(protocol: IProtocol) {
		codec_addressMode = protocol.getCodec(EnumCodecInfo(ChatAddressMode::class,false))
		// The battle link list and its items use false flags and decode to a non-null List. Links,
		// channel, sourceUser and targetUser use true and are cast to nullable types.
		codec_battleLinks = protocol.getCodec(ListCodecInfo(TypeCodecInfo(BattleChatLink::class,false), false))
		codec_channel = protocol.getCodec(TypeCodecInfo(String::class,true))
		codec_links = protocol.getCodec(ListCodecInfo(TypeCodecInfo(String::class,false), true))
		codec_messageType = protocol.getCodec(EnumCodecInfo(MessageType::class,false))
		codec_sourceUser = protocol.getCodec(TypeCodecInfo(UserStatus::class,true))
		codec_targetUser = protocol.getCodec(TypeCodecInfo(UserStatus::class,true))
		codec_text = protocol.getCodec(TypeCodecInfo(String::class,false))
	}

	override fun decode(protocolBuffer: ProtocolBuffer): Any = ChatMessage().apply{
		addressMode = codec_addressMode.decode(protocolBuffer) as ChatAddressMode
		battleLinks = codec_battleLinks.decode(protocolBuffer) as List<BattleChatLink>
		channel = codec_channel.decode(protocolBuffer) as String?
		links = codec_links.decode(protocolBuffer) as MutableList<String>?
		messageType = codec_messageType.decode(protocolBuffer) as MessageType
		sourceUser = codec_sourceUser.decode(protocolBuffer) as UserStatus?
		targetUser = codec_targetUser.decode(protocolBuffer) as UserStatus?
		text = codec_text.decode(protocolBuffer) as String
		// timePassedInSec has no codec; it is a bare int read after text. It must stay last to
		// mirror the writeInt at the end of encode.
		timePassedInSec = protocolBuffer.buffer.readInt()
	}

	override fun encode(protocolBuffer: ProtocolBuffer, obj:Any?) {
		// A null message is rejected here, and any non-null object that is not a ChatMessage fails
		// the cast below with a ClassCastException.
		if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")

		val r = obj as ChatMessage
		codec_addressMode.encode(protocolBuffer,r.addressMode)
		codec_battleLinks.encode(protocolBuffer,r.battleLinks)
		codec_channel.encode(protocolBuffer,r.channel)
		codec_links.encode(protocolBuffer,r.links)
		codec_messageType.encode(protocolBuffer,r.messageType)
		codec_sourceUser.encode(protocolBuffer,r.sourceUser)
		codec_targetUser.encode(protocolBuffer,r.targetUser)
		codec_text.encode(protocolBuffer,r.text)
		protocolBuffer.buffer.writeInt(r.timePassedInSec)
	}
}
