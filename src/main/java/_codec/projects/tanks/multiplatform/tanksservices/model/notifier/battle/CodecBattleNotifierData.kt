/*
 * Serializes BattleNotifierData as its nested BattleInfoData followed by the userId long. init
 * looks up the BattleInfoData codec from the protocol. Both decode and encode delegate to that
 * codec before handling userId, so init has to run first, and the read order must mirror the write
 * order.
 */
package _codec.projects.tanks.multiplatform.tanksservices.model.notifier.battle

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.tanksservices.model.notifier.battle.BattleNotifierData
import projects.tanks.multiplatform.tanksservices.types.battle.BattleInfoData

class CodecBattleNotifierData : ICodec {
    /**
     * Set only by init; touching it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var codec_battleData: ICodec

    override fun init(protocol: IProtocol) {
        this.codec_battleData = protocol.getCodec(TypeCodecInfo(BattleInfoData::class, false))
    }
    
    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val obj = BattleNotifierData()
        obj.battleData = codec_battleData.decode(protocolBuffer) as BattleInfoData
        obj.userId = protocolBuffer.buffer.readLong()
        return obj
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        if (obj == null) {
            throw Exception("Object is null. Use @ProtocolOptional annotation.")
        }
        obj as BattleNotifierData
        codec_battleData.encode(protocolBuffer, obj.battleData)
        protocolBuffer.buffer.writeLong(obj.userId)
    }

}
