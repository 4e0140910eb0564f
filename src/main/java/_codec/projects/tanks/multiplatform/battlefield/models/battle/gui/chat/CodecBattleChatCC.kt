/*
 * Converts BattleChatCC objects to and from a ProtocolBuffer as two Boolean values, common chat
 * first and team chat second. init must fetch both Boolean codecs before decode or encode is used.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.battle.gui.chat

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.battlefield.models.battle.gui.chat.BattleChatCC

class CodecBattleChatCC : ICodec {
    lateinit var codec_commonBattleChatEnabled: ICodec
    lateinit var codec_teamBattleChatEnabled: ICodec

    override fun init(protocol: IProtocol) {
        codec_commonBattleChatEnabled = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
        codec_teamBattleChatEnabled = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
    }

    /**
     * Reads the two flags by position in the order encode writes them, so both methods must change
     * together.
     */
    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val obj = BattleChatCC()
        obj.commonBattleChatEnabled = codec_commonBattleChatEnabled.decode(protocolBuffer) as Boolean
        obj.teamBattleChatEnabled = codec_teamBattleChatEnabled.decode(protocolBuffer) as Boolean
        return obj
    }

    override fun encode(protocolBuffer: ProtocolBuffer, any: Any?) {
        // A null object throws here instead of being encoded.
        if (any == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
        val obj = any as BattleChatCC
        codec_commonBattleChatEnabled.encode(protocolBuffer, obj.commonBattleChatEnabled)
        codec_teamBattleChatEnabled.encode(protocolBuffer, obj.teamBattleChatEnabled)
    }
}
