/*
 * Converts a BattleInfoData to and from a ProtocolBuffer. Init gets one codec per field from the
 * protocol. Decode and encode then go through the fields in the same fixed order: battleId as a
 * raw 64-bit long, then inGroup, mapName, mode, privateBattle, proBattle and range through their
 * codecs. This order is the wire layout, so both methods must change together.
 */
package _codec.projects.tanks.multiplatform.tanksservices.types.battle

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.EnumCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.battleservice.BattleMode
import projects.tanks.multiplatform.battleservice.Range
import projects.tanks.multiplatform.tanksservices.types.battle.BattleInfoData

class CodecBattleInfoData : ICodec {
    lateinit var codec_inGroup : ICodec
    lateinit var codec_mapName : ICodec
    lateinit var codec_mode : ICodec
    lateinit var codec_privateBattle : ICodec
    lateinit var codec_proBattle : ICodec
    lateinit var codec_range : ICodec

    override fun init(protocol: IProtocol) {
        codec_inGroup =  protocol.getCodec(TypeCodecInfo(Boolean::class, false))
        // mapName, mode and range are requested with the nullable flag set, so their codecs accept
        // null and may return it. The three Boolean fields are requested as non-nullable.
        codec_mapName =  protocol.getCodec(TypeCodecInfo(String::class, true))
        codec_mode =  protocol.getCodec(EnumCodecInfo(BattleMode::class, true))
        codec_privateBattle =  protocol.getCodec(TypeCodecInfo(Boolean::class, false))
        codec_proBattle =  protocol.getCodec(TypeCodecInfo(Boolean::class, false))
        codec_range =  protocol.getCodec(TypeCodecInfo(Range::class, true))
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val data : BattleInfoData = BattleInfoData()
        // battleId has no codec of its own and is read directly from the buffer before any of the
        // other fields.
        data.battleId = protocolBuffer.buffer.readLong()
        data.inGroup =  codec_inGroup.decode(protocolBuffer) as Boolean
        data.mapName =  codec_mapName.decode(protocolBuffer) as String?
        data.mode =  codec_mode.decode(protocolBuffer) as BattleMode?
        data.privateBattle =  codec_privateBattle.decode(protocolBuffer) as Boolean
        data.proBattle =  codec_proBattle.decode(protocolBuffer) as Boolean
        data.range =  codec_range.decode(protocolBuffer) as Range?
        return data
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        // Only the top-level object must be non-null. Its nullable fields are passed to their
        // codecs as they are.
        if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
        val data = obj as BattleInfoData
        protocolBuffer.buffer.writeLong(data.battleId)
        codec_inGroup.encode(protocolBuffer, data.inGroup)
        codec_mapName.encode(protocolBuffer, data.mapName)
        codec_mode.encode(protocolBuffer, data.mode)
        codec_privateBattle.encode(protocolBuffer, data.privateBattle)
        codec_proBattle.encode(protocolBuffer, data.proBattle)
        codec_range.encode(protocolBuffer, data.range)
    }
}
