/*
 * Converts a ClientTeamPoint to and from the protocol stream as the flag base position, then an
 * int id, then the team enum. The position and team go through codecs looked up in init, while the
 * id is written raw on the buffer. init has to be called first, and both methods must keep this
 * field order.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.battle.pointbased

import alternativa.math.Vector3
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.EnumCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.battlefield.models.battle.pointbased.ClientTeamPoint
import projects.tanks.multiplatform.battleservice.model.battle.team.BattleTeam

class CodecClientTeamPoint : ICodec {
    lateinit var codec_flagBasePosition: ICodec
    lateinit var codec_teamType: ICodec

    override fun init(protocol: IProtocol) {
        codec_flagBasePosition = protocol.getCodec(TypeCodecInfo(Vector3::class, false))
        codec_teamType = protocol.getCodec(EnumCodecInfo(BattleTeam::class, false))
    }

    override fun decode(protocolBuffer: ProtocolBuffer): ClientTeamPoint {
        val newObject = ClientTeamPoint()
        newObject.flagBasePosition = codec_flagBasePosition.decode(protocolBuffer) as Vector3
        newObject.id = protocolBuffer.buffer.readInt()
        newObject.teamType = codec_teamType.decode(protocolBuffer) as BattleTeam
        return newObject
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        // Null is rejected instead of encoded, and the message points callers to the optional
        // annotation for values that may be absent.
        if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
        val cc = obj as ClientTeamPoint
        codec_flagBasePosition.encode(protocolBuffer, cc.flagBasePosition)
        protocolBuffer.buffer.writeInt(cc.id)
        codec_teamType.encode(protocolBuffer, cc.teamType)
    }
}
