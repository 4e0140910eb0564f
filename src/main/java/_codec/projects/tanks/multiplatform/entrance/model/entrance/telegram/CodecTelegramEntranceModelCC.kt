/*
 * Reads and writes TelegramEntranceModelCC, whose only field, botName, passes through a String
 * codec obtained from the protocol in init. Unlike the partner codec, this lookup passes false,
 * and decode casts to a non-null String.
 */
package _codec.projects.tanks.multiplatform.entrance.model.entrance.telegram

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.entrance.model.entrance.telegram.TelegramEntranceModelCC

class CodecTelegramEntranceModelCC() : ICodec {
    lateinit var codec_botName: ICodec

    @Suppress("UNUSED_VARIABLE")
	override fun init(protocol: IProtocol) {
		codec_botName = protocol.getCodec(TypeCodecInfo(String::class, false)) 
    }

    @Suppress("UNUSED_VARIABLE")
	override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val cc = TelegramEntranceModelCC()
		cc.botName = codec_botName.decode(protocolBuffer) as String
		return cc
    }

    @Suppress("UNUSED_VARIABLE")
	override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
		// encode refuses a null object and otherwise writes only botName, so decode reads back
		// exactly that one value.
		if(obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
        val cc = obj as TelegramEntranceModelCC
		codec_botName.encode(protocolBuffer, cc.botName) 
    }
}
