/*
 * Reads and writes a battle chat link as four strings in a fixed order: battle id hex, mode, name,
 * then link. init must run before decode or encode, because the lateinit codecs stay unset until
 * it does. decode reads the fields in the same order that encode writes them, so changing one
 * order without the other misaligns every later field.
 */
package _codec.projects.tanks.multiplatform.chat.types

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

import projects.tanks.multiplatform.chat.types.BattleChatLink

class CodecBattleChatLink:ICodec {

	lateinit var codec_battleIdHex:ICodec
	lateinit var codec_battleMode:ICodec
	lateinit var codec_battleName:ICodec
	lateinit var codec_link:ICodec


	override fun init(protocol: IProtocol) {
		codec_battleIdHex = protocol.getCodec(TypeCodecInfo(String::class,false))
		codec_battleMode = protocol.getCodec(TypeCodecInfo(String::class,false))
		codec_battleName = protocol.getCodec(TypeCodecInfo(String::class,false))
		// Only the link codec is requested with the flag true, which matches its nullable String?
		// cast in decode; the other three are cast to non-null String.
		codec_link = protocol.getCodec(TypeCodecInfo(String::class,true))
	}

	override fun decode(protocolBuffer: ProtocolBuffer): Any = BattleChatLink().apply{
		battleIdHex = codec_battleIdHex.decode(protocolBuffer) as String
		battleMode = codec_battleMode.decode(protocolBuffer) as String
		battleName = codec_battleName.decode(protocolBuffer) as String
		link = codec_link.decode(protocolBuffer) as String?
	}

	override fun encode(protocolBuffer: ProtocolBuffer, obj:Any?) {
		if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")

		val r = obj as BattleChatLink
		codec_battleIdHex.encode(protocolBuffer,r.battleIdHex)
		codec_battleMode.encode(protocolBuffer,r.battleMode)
		codec_battleName.encode(protocolBuffer,r.battleName)
		codec_link.encode(protocolBuffer,r.link)
	}
}
