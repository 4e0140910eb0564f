/*
 * Reads and writes BonusSpawnData, the data for one bonus spawn in a battle. The game object and
 * spawn position go through delegate codecs fetched in init. bonusId and lifeTime are written
 * straight to the underlying buffer as a Long and an Int. decode must mirror encode's order.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.bonus.battle

import alternativa.client.type.IGameObject
import alternativa.math.Vector3
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.battlefield.models.bonus.battle.BonusSpawnData

class CodecBonusSpawnData : ICodec {
    lateinit var codec_battleBonusObject: ICodec
    lateinit var codec_spawnPosition: ICodec

    override fun init(protocol: IProtocol) {
        codec_battleBonusObject = protocol.getCodec(
                TypeCodecInfo(IGameObject::class, false)
        )
        codec_spawnPosition = protocol.getCodec(
                TypeCodecInfo(Vector3::class, false)
        )
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val obj = BonusSpawnData()
        obj.battleBonusObject = codec_battleBonusObject.decode(protocolBuffer) as IGameObject
        // bonusId sits between the bonus object and lifeTime, so reading it as anything other than
        // a Long would shift every later field.
        obj.bonusId = protocolBuffer.buffer.readLong()
        obj.lifeTime = protocolBuffer.buffer.readInt()
        obj.spawnPosition = codec_spawnPosition.decode(protocolBuffer) as Vector3
        return obj
    }

    override fun encode(protocolBuffer: ProtocolBuffer, value: Any?) {
        // Null is refused here. The object and position are also fetched with a false flag and
        // cast to non-null types in decode.
        if (value == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
        val obj: BonusSpawnData = value as BonusSpawnData
        codec_battleBonusObject.encode(protocolBuffer, obj.battleBonusObject)
        protocolBuffer.buffer.writeLong(obj.bonusId)
        protocolBuffer.buffer.writeInt(obj.lifeTime)
        codec_spawnPosition.encode(protocolBuffer, obj.spawnPosition)
    }
}
