/*
 * Serializes BattleCreateCC field by field into a ProtocolBuffer and rebuilds it from one. Five
 * fields use codecs that init resolves from the protocol: two booleans, a list of BattleLimits and
 * two Range values. maxRangeLength and minRankForProBattle are written as raw ints between those
 * fields. decode and encode share one fixed order, so adding, removing or reordering a field in
 * one method without the other shifts every later read.
 */
package _codec.projects.tanks.multiplatform.battleselect.model.battleselect.create

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.battleselect.model.battleselect.create.BattleCreateCC
import projects.tanks.multiplatform.battleservice.Range
import projects.tanks.multiplatform.battleservice.model.createparams.BattleLimits

class CodecBattleCreateCC : ICodec {
    lateinit var codec_battleCreationDisabled: ICodec
    lateinit var codec_battlesLimits: ICodec
    lateinit var codec_defaultRange: ICodec
    lateinit var codec_maxRange: ICodec
    lateinit var codec_ultimatesEnabled: ICodec

    /**
     * This must run before decode or encode, because reading a lateinit field that has not been
     * set throws UninitializedPropertyAccessException.
     */
    override fun init(protocol: IProtocol) {
        codec_battleCreationDisabled = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
        codec_battlesLimits = protocol.getCodec(ListCodecInfo(TypeCodecInfo(BattleLimits::class, false) , false))
        codec_defaultRange = protocol.getCodec(TypeCodecInfo(Range::class, false))
        codec_maxRange = protocol.getCodec(TypeCodecInfo(Range::class, false))
        codec_ultimatesEnabled = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val cc = BattleCreateCC()
        cc.battleCreationDisabled = codec_battleCreationDisabled.decode(protocolBuffer) as Boolean
        cc.battlesLimits = codec_battlesLimits.decode(protocolBuffer) as List<BattleLimits>
        cc.defaultRange = codec_defaultRange.decode(protocolBuffer) as Range
        cc.maxRange = codec_maxRange.decode(protocolBuffer) as Range
        // The two ints sit after maxRange and before ultimatesEnabled in the stream, matching the
        // writes in encode.
        cc.maxRangeLength = protocolBuffer.buffer.readInt()
        cc.minRankForProBattle = protocolBuffer.buffer.readInt()
        cc.ultimatesEnabled = codec_ultimatesEnabled.decode(protocolBuffer) as Boolean
        return cc
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        // A null object is rejected with an exception instead of being encoded, and the message
        // points to @ProtocolOptional for values that may be absent.
        if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
        // A non-null object of any other type fails this cast with ClassCastException.
        val cc = obj as BattleCreateCC
        codec_battleCreationDisabled.encode(protocolBuffer, cc.battleCreationDisabled)
        codec_battlesLimits.encode(protocolBuffer, cc.battlesLimits)
        codec_defaultRange.encode(protocolBuffer, cc.defaultRange)
        codec_maxRange.encode(protocolBuffer, cc.maxRange)
        protocolBuffer.buffer.writeInt(cc.maxRangeLength)
        protocolBuffer.buffer.writeInt(cc.minRankForProBattle)
        codec_ultimatesEnabled.encode(protocolBuffer, cc.ultimatesEnabled)
    }
}
