/*
 * Serializes a ConditionInfo as battleMode, quantity, skipForShowProgress and type, in that order
 * for both decode and encode. init gets an optional enum codec for battleMode and non-optional
 * codecs for the boolean and the ConditionType. quantity bypasses the codecs and goes to the
 * buffer directly as an int.
 */
package _codec.projects.tanks.multiplatform.panel.model.quest.main

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.EnumCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.battleservice.BattleMode
import projects.tanks.multiplatform.panel.model.quest.main.ConditionInfo
import projects.tanks.multiplatform.panel.model.quest.main.ConditionType

class CodecConditionInfo : ICodec {
    lateinit var codec_battleMode: ICodec
    lateinit var codec_skipForShowProgress: ICodec
    lateinit var codec_type: ICodec
    override fun init(protocol: IProtocol) {
        // The true flag makes battleMode optional. This is why decode casts it to BattleMode? and
        // encode can hand over a null value.
        codec_battleMode = protocol.getCodec(EnumCodecInfo(BattleMode::class, true))
        codec_skipForShowProgress = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
        codec_type = protocol.getCodec(EnumCodecInfo(ConditionType::class, false))
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val result = ConditionInfo()
        result.battleMode = codec_battleMode.decode(protocolBuffer) as BattleMode?
        result.quantity = protocolBuffer.buffer.readInt()
        result.skipForShowProgress = codec_skipForShowProgress.decode(protocolBuffer) as Boolean
        result.type = codec_type.decode(protocolBuffer) as ConditionType
        return result
    }

    override fun encode(protocolBuffer: ProtocolBuffer, `object`: Any?) {
        // Only the whole ConditionInfo must be non-null. A null battleMode inside it is still
        // written through the optional codec.
        if (`object` == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
            val result = `object` as ConditionInfo
        codec_battleMode.encode(protocolBuffer, result.battleMode)
        protocolBuffer.buffer.writeInt(result.quantity)
        codec_skipForShowProgress.encode(protocolBuffer, result.skipForShowProgress)
        codec_type.encode(protocolBuffer, result.type)
    }

}
