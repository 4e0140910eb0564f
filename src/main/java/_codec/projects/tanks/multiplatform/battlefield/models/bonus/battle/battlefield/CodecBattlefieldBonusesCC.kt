/*
 * Reads and writes BattlefieldBonusesCC: a float fall speed followed by a list of BonusSpawnData
 * entries.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.bonus.battle.battlefield

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.battlefield.models.bonus.battle.BonusSpawnData
import projects.tanks.multiplatform.battlefield.models.bonus.battle.battlefield.BattlefieldBonusesCC

class CodecBattlefieldBonusesCC : ICodec {
    lateinit var codec_bonuses: ICodec

    override fun init(protocol: IProtocol) {
        // The list codec is built from an element description, so each list entry goes through the
        // codec the protocol returns for BonusSpawnData.
        codec_bonuses = protocol.getCodec(
                ListCodecInfo(TypeCodecInfo(BonusSpawnData::class, false), false)
        )
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val obj = BattlefieldBonusesCC()
        // The float is read before the list, matching encode, and swapping the two would misread
        // both.
        obj.bonusFallSpeed = protocolBuffer.buffer.readFloat()
        obj.bonuses = codec_bonuses.decode(protocolBuffer) as List<BonusSpawnData>
        return obj
    }

    override fun encode(protocolBuffer: ProtocolBuffer, value: Any?) {
        if (value == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
        val obj: BattlefieldBonusesCC = value as BattlefieldBonusesCC
        protocolBuffer.buffer.writeFloat(obj.bonusFallSpeed)
        codec_bonuses.encode(protocolBuffer, obj.bonuses)
    }
}
